/*
 * Each accepted socket becomes a Session on its own thread, listed in sessions so the logic
 * classes can reach other clients; stop closes the socket, joins the acceptor, then closes each
 * session.
 */
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;

/** Stands for the game's server: listens on 127.0.0.1, a thread per client (a {@link Session}).
 *  Keeps in memory the local player (id 1) and one friend (id 2). Start: GameServer PORT. */
public final class GameServer implements Runnable {

    /** Version of the house tile map that the house's -73 reply serves. */
    public static final short TILE_MAP_VERSION = 1;

    /** Index 0 the local player (id 1), index 1 the friend (id 2). */
    public final PlayerState[] players = { new PlayerState(1, "Người chơi"), new PlayerState(2, "Bạn Hiền") };
    /** SMS received from the sms:// stand-in, as "address: text"; never credited. */
    public final List<String> sms = new Vector<>();
    final List<Session> sessions = new Vector<>();
    private final ServerSocket server;
    private final Thread acceptor = new Thread(this, "game server");

    private GameServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Game server on 127.0.0.1:" + args[0]);
    }

    public static GameServer start(int port) throws IOException {
        GameServer s = new GameServer(port);
        s.acceptor.start();
        return s;
    }

    public PlayerState player(int id) {
        for (PlayerState p : players)
            if (p.id == id)
                return p;
        return null;
    }

    public void run() {
        try {
            for (;;) {
                Socket c = server.accept();
                if (server.isClosed()) {
                    c.close();
                    return;
                }
                Session s = new Session(this, c);
                sessions.add(s);
                new Thread(s, "session").start();
            }
        } catch (IOException e) {
            // stopped
        }
    }

    /** Stops listening (the port refuses connections once this returns) and drops the clients. */
    public void stop() throws IOException {
        server.close();
        try {
            acceptor.join();
        } catch (InterruptedException e) {
        }
        for (Session s : sessions.toArray(new Session[0]))
            s.close();
    }
}
