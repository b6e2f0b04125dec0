/*
 * Builds one server message: begin sets the command byte and a fresh in-memory stream, the caller
 * writes the payload to out, and send passes the command and the buffered bytes to Connection.
 * begin must come before any write or send, and each begin discards the previous buffer. The two
 * write helpers run the whole sequence for a list of ints or for one string.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A message to the game server: begin(cmd), write the payload to out, send(). */
public class Request {

    public DataOutputStream out;
    private ByteArrayOutputStream buffer;
    private byte cmd;

    public void begin(byte cmd) {
        this.cmd = cmd;
        out = new DataOutputStream(buffer = new ByteArrayOutputStream());
    }

    public void send() {
        Connection.send(cmd, buffer.toByteArray());
    }

    /** Sends cmd with the ints of values. */
    void write(int cmd, int[] values) {
        // The command is narrowed to a byte, so only its low 8 bits are sent.
        begin((byte) cmd);
        try {
            for (int i = 0; i < values.length; i++) {
                // Each int is written as 4 big-endian bytes, so the payload is 4 × values.length
                // bytes.
                out.writeInt(values[i]);
            }
        } catch (IOException e) {
        }
        send();
    }

    /** Sends cmd with one text. */
    void write(int cmd, String text) {
        begin((byte) cmd);
        try {
            // writeUTF writes a 2-byte length and then the text in modified UTF-8.
            out.writeUTF(text);
        } catch (IOException e) {
        }
        send();
    }
}
