/*
 * Sends one SMS-style text message through a message connection opened on the stored address, then
 * runs the success callback. If any step throws, including that callback, the failure callback
 * runs instead when one was given.
 */
package main;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Callback;

/** Sends a text message to {@code address}, then fires the success
 *  callback, or the failure callback (if any) when sending throws. */
final class SmsSender implements Runnable {

    private final String address;
    private final String text;
    private final Callback onSuccess;
    private final Callback onFailure;

    SmsSender(String address, String text, Callback onSuccess, Callback onFailure) {
        this.address = address;
        this.text = text;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() {
        MessageConnection c = null;
        try {
            c = (MessageConnection)Connector.open(address);
            TextMessage m = (TextMessage)c.newMessage("text");
            // The same address string both opens the connection and sets the message's
            // destination.
            m.setAddress(address);
            m.setPayloadText(text);
            c.send(m);
            onSuccess.execute();
        } catch (Exception e) {
            if (onFailure != null) onFailure.execute();
        } finally {
            // The connection is closed in every outcome, and any error while closing is ignored.
            try {
                if (c != null) c.close();
            } catch (Exception e) {
            }
        }
    }
}
