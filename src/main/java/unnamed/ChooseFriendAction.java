/*
 * With a friend, it shows the waiting indicator and asks HouseRequests to visit that friend's
 * house by id; with none, it reopens the friend menu. The editor argument is not kept.
 */
package unnamed;

import main.Game;

/** Visits a friend's house; with no friend given it lists the friends again. */
final class ChooseFriendAction implements Callback {
    private final Player friend;

    ChooseFriendAction(HouseEditor editor) {
        this(editor, null);
    }

    ChooseFriendAction(HouseEditor editor, Player friend) {
        this.friend = friend;
    }

    public void execute() {
        if (friend == null) {
            FriendScreen.getInstance().openMenu();
            return;
        }
        // Waiting is shown before the request, so a reply that arrives quickly still finds the
        // indicator to hide.
        Game.showWaiting();
        HouseRequests.getInstance().visitHouse(friend.id);
    }
}
