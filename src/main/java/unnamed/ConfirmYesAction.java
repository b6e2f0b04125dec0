/*
 * Resends the tiles with saveTiles(true) as agreed, then shows the waiting indicator until the
 * reply.
 */
package unnamed;

import main.Game;

/** "Có" to the server's question on the new tiles: they are sent again, agreed. */
final class ConfirmYesAction implements Callback {
    ConfirmYesAction(HouseEditor editor) {
    }

    public void execute() {
        HouseRequests.getInstance().saveTiles(true);
        Game.showWaiting();
    }
}
