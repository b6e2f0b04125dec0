/*
 * Holds the loaded map as static state shared by the whole game. It keeps the cell arrays
 * addressed row by row, the vectors of what is drawn and updated, the selection and focus, and two
 * shared soft-key buttons. Players are found by a linear scan of players. Effects are ordered by y
 * for drawing, and after the map has been painted, paintOverlay draws the names and resets the
 * graphics translation.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;

/** State of the map now loaded: its tiles, what stands on it and who walks on it. */
public final class PlayerRegistry {

    /**
     * Pixels per cell: dividing a pixel position by this gives the cell, so 72 falls in cell 3.
     */
    public static final int tileSize = 24;

    /** Tile of each cell (a frame of {@link #tileSprite}), row by row, {@link #width} a row. */
    public static short[] tiles;
    /** What each cell holds in a house (39 free floor...). */
    public static byte[] cells;
    /** Ground kind of each cell on the farm: 51 is plot ground. */
    public static byte[] groundTiles;
    /**
     * Row length used to index groundTiles in setGroundTile.
     */
    public static int mapWidth;
    public static int width;
    public static int height;
    /**
     * -1 while no map is loaded.
     */
    public static int mapId = -1;
    public static SpriteSheet tileSprite;

    public static Vector actors = new Vector();
    public static Vector effects = new Vector();
    public static Vector objects = new Vector();
    public static Vector players = new Vector();
    public static Vector particles = new Vector();

    /** The actor tapped on the map, null when none. */
    public static Actor selectedActor;
    /** Index in {@link #players} of the focused player, -1 when none. */
    public static int focusIndex = -1;

    /**
     * Shared soft-key buttons, built once when the class loads.
     */
    public static Button releaseCommand = new Button("Th\u1ea3", new ReleaseAction());
    public static Button chatButton = new Button("Chat", new ChatAction());

    public static void addPlayer(Player p) {
        // contains stops the same player from being listed twice.
        if (!players.contains(p)) {
            players.addElement(p);
        }
    }

    public static void removePlayer(Player p) {
        players.removeElement(p);
    }

    public static Player findPlayer(int id) {
        // The cast means players must hold only Player instances for this to succeed.
        return (Player) findMover(id);
    }

    public static Player getPlayer(int id) {
        return findPlayer(id);
    }

    public static Mover findMover(int id) {
        // First match wins; no match returns null.
        for (int i = 0; i < players.size(); i++) {
            Mover m = (Mover) players.elementAt(i);
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    public static void setGroundTile(int x, int y, byte kind) {
        // Row-major index: with mapWidth 20, cell (3,2) is 2 × 20 + 3 = 43; coordinates are not
        // bounds-checked.
        groundTiles[y * mapWidth + x] = kind;
    }

    /** Sorts effects by y, so lower ones draw in front. */
    public static void sortByDepth(Vector v) {
        // Insertion sort: it shifts larger elements right, so items with equal y keep their order
        // and an already sorted vector costs one pass. Every element must be an Effect for the
        // casts.
        for (int i = 1; i < v.size(); i++) {
            Object e = v.elementAt(i);
            int j = i;
            // Strictly greater means an equal y stops the shift.
            for (; j > 0 && ((Effect) v.elementAt(j - 1)).y > ((Effect) e).y; j--) {
                v.setElementAt(v.elementAt(j - 1), j);
            }
            v.setElementAt(e, j);
        }
    }

    /** Draws the players' names over them, the focused one highlighted, then drops the camera translation of the map paint. */
    public static void paintOverlay(Graphics g) {
        for (int i = 0; i < players.size(); i++) {
            Flip p = (Flip) players.elementAt(i);
            if (p.name != null) {
                (i == focusIndex ? Game.titleFont : Game.font).drawString(g, p.name, p.x * Screen.scale,
                        (p.y - 48) * Screen.scale, 2);
            }
        }
        // Translating by minus the current offset returns the origin to the screen corner,
        // whatever the map paint had set.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }
}
