/*
 * Sends request 72 and parses its reply into Player entries with only id and name set. The reply
 * replaces FriendScreen.friends as a whole, flags the house areas for fetching and hides the
 * waiting indicator. HouseRequests.handle forwards reply 72 here.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.Game;

/** Fetches the friend list (72); the reply fills {@link FriendScreen#friends}. */
public final class FriendService extends Request {

    private static FriendService instance;

    public static FriendService getInstance() {
        return instance != null ? instance : (instance = new FriendService());
    }

    public void requestFriends() {
        begin((byte) 72);
        send();
    }

    /** byte count, then id and name of each; a house visit list waiting for it goes on. */
    static void handle(DataInputStream in) throws IOException {
        Vector v = new Vector();
        // A count of zero or less still yields an empty, non-null list, so the list counts as
        // fetched.
        for (int n = in.readByte(); n > 0; n--) {
            Player p = new Player();
            p.id = in.readInt();
            p.name = in.readUTF();
            v.addElement(p);
        }
        FriendScreen.friends = v;
        FriendScreen.needsRefresh = true;
        Game.hideWaiting();
        if (FriendScreen.requestState == 2) {
            // Cleared before the list is shown, so a later reply does not open it again.
            FriendScreen.requestState = 0;
            HouseEditor.getInstance().showVisitList();
        }
    }
}
