package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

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
}
