/*
 * Keeps one socket to the game server as static state. open connects and starts a reader thread
 * that splits the stream into frames and queues them. process, run on the game's thread, drains
 * that queue and routes each frame by command byte to FarmService, HouseRequests or Controller.
 * Only the game thread handles messages. A broken link becomes one LOST marker that shows a
 * message once.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import main.Game;

/** The link to the game server: frames are byte cmd, short length, payload. A reader thread
 *  queues what arrives; process() hands it to the services on the game's thread. */
public final class Connection implements Runnable {

    /** Queued in place of a message when the link is down. */
    private static final byte[] LOST = new byte[0];
    /**
     * Shared between the reader thread, which adds frames, and the game thread, which removes
     * them; Vector's own locking keeps each call atomic.
     */
    private static final Vector queue = new Vector();
    private static StreamConnection socket;
    private static DataInputStream input;
    private static DataOutputStream output;

    private final DataInputStream in;

    private Connection(DataInputStream in) {
        this.in = in;
    }

    /** Connects to url (socket://host:port) and signs in as playerName; tells the user and returns false when it cannot. */
    public static boolean open(String url, String playerName) {
        // Closing first ensures that only one link is open; the old reader then fails, sees that
        // input has changed, and stays silent.
        close();
        try {
            StreamConnection c = (StreamConnection) Connector.open(url);
            input = c.openDataInputStream();
            output = c.openDataOutputStream();
            socket = c;
        } catch (Exception e) {
            input = null;
            output = null;
            Game.hideWaiting();
            Game.showMessage("Không kết nối được với máy chủ trò chơi.");
            return false;
        }
        // The reader is handed this link's input stream so that it can later tell whether it still
        // owns the current link.
        new Thread(new Connection(input)).start();
        // Sign-in is sent only after the reader is running, so the reply is not missed.
        Controller.getInstance().signIn(playerName);
        return true;
    }

    public static synchronized void close() {
        // The fields are copied and cleared before closing, so a reader thread that fails
        // afterwards sees input differ from its own stream and does not report a loss.
        StreamConnection s = socket;
        DataInputStream in = input;
        DataOutputStream out = output;
        socket = null;
        input = null;
        output = null;
        try {
            if (s != null) {
                in.close();
                out.close();
                s.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Synchronized with close, so a frame is written whole and not mixed with another send or a
     * close.
     */
    static synchronized void send(byte cmd, byte[] data) {
        if (output != null) {
            try {
                output.writeByte(cmd);
                // The reader reads this as an unsigned short, so a payload must stay under 65536
                // bytes.
                output.writeShort(data.length);
                output.write(data);
                output.flush();
                return;
            } catch (IOException e) {
                close();
            }
        }
        // Reached when there is no link or a write failed; the user is then told through the queue
        // on the game thread.
        lost();
    }

    private static void lost() {
        // At most one LOST marker waits in the queue, so several failed sends give one message.
        if (!queue.contains(LOST))
            queue.addElement(LOST);
    }

    public void run() {
        try {
            for (;;) {
                byte cmd = in.readByte();
                // One extra byte holds the command at index 0; for a length of 5 the array is 6
                // bytes, with the payload in 1..5.
                byte[] m = new byte[in.readUnsignedShort() + 1];
                m[0] = cmd;
                in.readFully(m, 1, m.length - 1);
                queue.addElement(m);
            }
        } catch (Exception e) {
            // A link closed on purpose (close() or a new open()) says nothing.
            if (input == in) {
                close();
                lost();
            }
        }
    }

    /** Called once a frame: dispatches the queued messages. */
    public static void process() {
        while (!queue.isEmpty()) {
            // Frames are taken first-in first-out, so replies are handled in arrival order.
            byte[] m = (byte[]) queue.firstElement();
            queue.removeElementAt(0);
            // Compared by identity: only the shared empty marker means a lost link, never a
            // received empty frame.
            if (m == LOST) {
                Game.hideWaiting();
                Game.showMessage("Mất kết nối với máy chủ trò chơi.");
                continue;
            }
            byte cmd = m[0];
            // The stream starts after the command byte, so handlers read only the payload.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(m, 1, m.length - 1));
            try {
                // Commands 20..49 go to the farm, 50..79 plus -43 and -73 to the house, and all
                // others to Controller.
                if (cmd >= 20 && cmd <= 49)
                    FarmService.handle(cmd, in);
                else if (cmd >= 50 && cmd <= 79 || cmd == -43 || cmd == -73)
                    HouseRequests.handle(cmd, in);
                else
                    Controller.handle(cmd, in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs once per call even with an empty queue, so the end of an SMS send is noticed on the
        // next frame.
        Controller.checkSms();
    }
}
