/*
 * A lazily created singleton that sends sign-in, lucky-wheel spins and top-up requests, and
 * handles their replies in the static handle that Connection calls for commands outside the farm
 * and house ranges. The SMS top-up runs in two steps: reply 80 starts the send and raises
 * smsSending, and checkSms hides the waiting indicator once Game.target is null again.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.Game;
import main.GameMidlet;
import main.TopUpSms;

/** Core requests and replies: sign-in (1), the lucky wheel (2), the SMS top-up (80, notice 81). */
public final class Controller extends Request {

    private static Controller instance;
    /** Set while the top-up SMS is on its way; its callbacks clear Game.target when it is done. */
    private static boolean smsSending;

    public static Controller getInstance() {
        return instance != null ? instance : (instance = new Controller());
    }

    void signIn(String name) {
        write(1, name);
        // Waiting stays up until reply 1 is handled.
        Game.showWaiting();
    }

    /** Spins the lucky wheel with the pointer's charge. */
    public void sendResult(short requestType, int charge) {
        // begin opens a message with command 2; the short and int written to out become its
        // payload, which send transmits.
        begin((byte) 2);
        try {
            out.writeShort(requestType);
            out.writeInt(charge);
        } catch (IOException e) {
        }
        send();
    }

    /** Asks the server for the top-up SMS (address and text). */
    public void requestTopUp() {
        // The request has no payload; reply 80 carries the SMS address and text.
        begin((byte) 80);
        send();
        Game.showWaiting();
    }

    static void handle(byte cmd, DataInputStream in) throws IOException {
        switch (cmd) {
        case 1:
            Player p = GameMidlet.player;
            // The signed-in id is also the player's own farm id.
            p.id = p.farmId = in.readInt();
            p.name = in.readUTF();
            p.money[0] = in.readInt();
            p.money[1] = in.readInt();
            p.xp = in.readInt();
            byte area = in.readByte();
            // The area byte and the following short go to the house editor as reply type 0, with
            // no extra data.
            HouseEditor.getInstance().handleReply(0, area, in.readShort(), null);
            break;
        case 2:
            int playerId = in.readInt();
            int flags = in.readInt();
            Vector rewards = new Vector();
            // A count byte comes first, then one record per reward in this field order; a count of
            // 0 or below gives an empty list.
            for (int n = in.readByte(); n > 0; n--) {
                RecordEntry r = new RecordEntry();
                r.itemId = in.readShort();
                r.rewardType = in.readByte();
                r.coins = in.readInt();
                r.xp = in.readInt();
                r.gold = in.readInt();
                r.label = in.readUTF();
                rewards.addElement(r);
            }
            LuckyWheelScreen.getInstance().handleResult(playerId, flags, rewards);
            break;
        case 80:
            // The request's waiting indicator is hidden before the SMS starts, and a new one is
            // shown while it is sent.
            Game.hideWaiting();
            TopUpSms.send(in.readUTF(), in.readUTF());
            // Set after TopUpSms.send has started, so the next checkSms waits for Game.target to
            // clear.
            smsSending = true;
            Game.showWaiting();
            break;
        case 81:
            Game.showMessage(in.readUTF());
            break;
        }
    }

    static void checkSms() {
        // Only a send that is in progress and whose target has been cleared ends the wait, once.
        if (smsSending && Game.target == null) {
            smsSending = false;
            Game.hideWaiting();
        }
    }
}
