/*
 * Keeps the camera corner in the static x and y. centerOn moves the corner and records the step in
 * Game.scrollX and Game.scrollY. load recentres the camera on the player and then sets that step
 * to zero.
 */
package unnamed;

import main.Game;
import main.GameMidlet;

/** The camera: top-left corner of the view in the map's scaled pixels. */
public final class Viewport {

    public static int x;
    public static int y;

    /** Centres the view on (cx, cy), kept inside the map; Game.scrollX/scrollY get the move. */
    public static void centerOn(int cx, int cy) {
        // Map sizes are tiles times tile size times Screen.scale, which matches the scaled pixels
        // of x and y.
        int size = PlayerRegistry.tileSize * Screen.scale;
        int nx = clamp(cx - Game.screenWidth / 2, PlayerRegistry.width * size, Game.screenWidth);
        int ny = clamp(cy - Game.screenHeight / 2, PlayerRegistry.height * size, Game.screenHeight);
        // The scroll is the change from the old corner, so it has to be computed before x and y
        // are replaced.
        Game.scrollX = nx - x;
        Game.scrollY = ny - y;
        x = nx;
        y = ny;
    }

    /** Sets up the view of map {@code mapId} (every view spans its whole map) on the player, with no scroll. */
    public static void load(int mapId) {
        centerOn(GameMidlet.player.x * Screen.scale, GameMidlet.player.y * Screen.scale);
        Game.scrollX = 0;
        Game.scrollY = 0;
    }

    /** A map narrower than the view is centred in it. */
    private static int clamp(int v, int mapSize, int view) {
        if (mapSize <= view) {
            // When the map is smaller than the view, the negative half gap centres it: a 200-pixel
            // map in a 240-pixel view gives -20.
            return (mapSize - view) / 2;
        }
        // Otherwise the corner stays between 0 and mapSize - view, so the view never shows past
        // the map's edges.
        return MathUtil.clamp(v, 0, mapSize - view);
    }
}
