/*
 * Game.target is set before the thread starts, so it already names the sender by the time either
 * callback runs.
 */
package main;

/** Sends the top-up SMS on its own thread; Game.target holds the sender until its callback clears it. */
public final class TopUpSms {

    public static void send(String address, String text) {
        SmsSender sender = new SmsSender(address, text, new ClearTargetA(), new ClearTargetB());
        Game.target = sender;
        new Thread(sender).start();
    }
}
