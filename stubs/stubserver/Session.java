package stubserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/** Stands for one client's link to the game server: reads framed requests (byte cmd, short
 *  length, payload) and hands them out by range: 20..49 farm, 50..79/-43/-73 house, others core. */
public final class Session implements Runnable {

    public final GameServer server;
    /** The signed-in player, null before sign-in. */
    public PlayerState player;
    private final Socket socket;
    private final DataOutputStream out;

    Session(GameServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        out = new DataOutputStream(socket.getOutputStream());
    }

    /** The other player (the local player's friend and the reverse). */
    public PlayerState friend() {
        return server.players[player.id == 1 ? 1 : 0];
    }

    public synchronized void reply(int cmd, byte[] payload) throws IOException {
        out.writeByte(cmd);
        out.writeShort(payload.length);
        out.write(payload);
        out.flush();
    }

    public void send(Message m) throws IOException {
        reply(m.cmd, m.bytes());
    }

    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            for (;;) {
                int cmd = in.readByte();
                byte[] b = new byte[in.readUnsignedShort()];
                in.readFully(b);
                DataInputStream d = new DataInputStream(new ByteArrayInputStream(b));
                synchronized (server) {
                    if (cmd >= 20 && cmd <= 49)
                        FarmLogic.handle(this, cmd, d);
                    else if (cmd >= 50 && cmd <= 79 || cmd == -43 || cmd == -73)
                        HouseLogic.handle(this, cmd, d);
                    else
                        CoreLogic.handle(this, cmd, d);
                }
            }
        } catch (IOException e) {
            // client gone
        } finally {
            close();
        }
    }

    void close() {
        server.sessions.remove(this);
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}
