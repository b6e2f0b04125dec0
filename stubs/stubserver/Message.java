package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/** A reply being built by the stand-in server: write the payload, then {@link Session#send(Message)}. */
public final class Message extends DataOutputStream {

    public final int cmd;

    public Message(int cmd) {
        super(new ByteArrayOutputStream());
        this.cmd = cmd;
    }

    byte[] bytes() {
        return ((ByteArrayOutputStream) out).toByteArray();
    }
}
