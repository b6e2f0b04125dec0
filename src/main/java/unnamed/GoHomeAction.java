/*
 * Shows the waiting indicator, then requests the house of the signed-in player's own id; reply 53
 * loads it.
 */
package unnamed;

import main.Game;
import main.GameMidlet;

/** "Về nhà": loads the player's own house. */
final class GoHomeAction implements Callback {
    GoHomeAction(HouseEditor editor) {
    }

    public void execute() {
        Game.showWaiting();
        HouseRequests.getInstance().visitHouse(GameMidlet.player.id);
    }
}
