/*
 * Each send opens a new socket, writes byte 89, a short length, then the address and text as UTF,
 * reads one reply byte and closes.
 */
package org.microemu.cldc.sms;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/** Stands for the phone network's sms:// connection (shadows the jsr-120 jar's one, which does nothing).
 *  A sent text goes to the stand-in game server named by the game.server setting (cmd 89: address,
 *  text), which logs it; when that server cannot be reached, send() throws as a failed SMS would.
 *  The connection is also its own (only) text message. */
public class Connection implements MessageConnection, org.microemu.cldc.ClosedConnection, TextMessage {

    private String address;
    private String text;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        return this;
    }

    /**
     * Every type gives this text message, unlike JSR-120, which gives a BinaryMessage for the
     * binary type.
     */
    public Message newMessage(String type) {
        return this;
    }

    public Message newMessage(String type, String address) {
        this.address = address;
        return this;
    }

    public void send(Message m) throws IOException {
        String server = System.getProperty("game.server", "");
        int colon = server.lastIndexOf(':');
        if (colon < 0)
            throw new IOException("no network");
        Socket s = new Socket(server.substring(server.indexOf("//") + 2, colon), Integer.parseInt(server.substring(colon + 1)));
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            d.writeUTF(address);
            d.writeUTF(text);
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.writeByte(89);
            out.writeShort(b.size());
            b.writeTo(out);
            out.flush();
            new DataInputStream(s.getInputStream()).readByte();
        } finally {
            s.close();
        }
    }

    public int numberOfSegments(Message m) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("receiving is not supported");
    }

    public void setMessageListener(MessageListener l) {
    }

    public void close() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public java.util.Date getTimestamp() {
        return null;
    }

    public String getPayloadText() {
        return text;
    }

    public void setPayloadText(String text) {
        this.text = text;
    }
}
