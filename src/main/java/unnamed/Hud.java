/*
 * Sets focusIndex to -1 so no player is focused, and drops held keys through Game.clearKeys.
 */
package unnamed;

import main.Game;

/** The house view's passing state: the focused player and the keys still held. */
public final class Hud {
    /** Forgets it, once the server changed the house under the player. */
    public static void reset() {
        PlayerRegistry.focusIndex = -1;
        Game.clearKeys();
    }
}
