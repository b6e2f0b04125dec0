/*
 * A single shared instance loads a layout from /maps.txt into the static PlayerRegistry state.
 * Each frame, update moves every entity and the camera, handleInput selects a tapped actor, and
 * paintGround then paintObjects draw the scene. A load empties the registry lists, sizes the cell
 * arrays from the tile count and replaces the weather effect. paintGround must run first, because
 * it translates the Graphics for the camera and paintObjects draws in those translated
 * coordinates. paintBack and paintFront only call these two steps.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;
import main.GameMidlet;

/**
 * Loads the map layouts of /maps.txt (its head says the line formats) into {@link PlayerRegistry},
 * moves and draws what is on the map, and starts the map's weather.
 */
public final class MapManager {

    private static MapManager instance;

    /** The map's weather effect, drawn over the scene until released; null when none. */
    public Entity weather;

    /** Animated decorations: {item id, x, y}. */
    private Vector anims = new Vector();

    public static MapManager getInstance() {
        if (instance == null) {
            instance = new MapManager();
        }
        return instance;
    }

    /** Loads layout {@code layout}; the player stands at its first spawn point, if it has one. */
    public void load(int layout) {
        // Matches header field 1, the layout number.
        read(1, layout, 0);
    }

    /** Loads the layout of map {@code mapId}, the player at its spawn point {@code arg}. */
    public void enterMap(int mapId, int arg) {
        // Matches header field 2, the map id, and uses the arg-th spawn line of that layout,
        // counting from 0.
        read(2, mapId, arg);
    }

    /** Loads the first layout whose header field {@code field} is {@code key}. */
    private void read(int field, int key, int spawn) {
        // The file is read again on every load.
        Vector lines = Assets.readLines("/maps.txt");
        boolean found = false;
        int block = 0;
        // -1 means no weather; otherwise it is set from field 5 of the matched layout line.
        int weatherType = -1;
        for (int i = 0; i < lines.size(); i++) {
            String[] w = Assets.split((String) lines.elementAt(i), ' ');
            if (w[0].equals("layout")) {
                // The next layout line after the match ends the scan, so a layout owns only the
                // lines up to the following layout line.
                if (found) {
                    break;
                }
                if (Assets.num(w[field]) == key) {
                    found = true;
                    weatherType = Assets.num(w[5]);
                    start(w);
                }
            } else if (!found) {
                // Lines before the matched layout are skipped, whatever they are.
                continue;
            } else if (w[0].equals("fill")) {
                // fill X Y W H TILE sets a W by H rectangle of tiles from cell (X, Y); for
                // example, fill 2 3 2 1 7 sets cells (2,3) and (3,3) to 7.
                for (int y = Assets.num(w[2]); y < Assets.num(w[2]) + Assets.num(w[4]); y++) {
                    for (int x = Assets.num(w[1]); x < Assets.num(w[1]) + Assets.num(w[3]); x++) {
                        PlayerRegistry.tiles[y * PlayerRegistry.width + x] = (short) Assets.num(w[5]);
                    }
                }
            } else if (w[0].equals("block")) {
                // block X Y W H records its corner in FarmScreen.blocks in file order and sets
                // ground value 51 on its W by H cells.
                FarmScreen.getInstance().blocks[block++] = new GridPoint(Assets.num(w[1]), Assets.num(w[2]));
                for (int y = 0; y < Assets.num(w[4]); y++) {
                    for (int x = 0; x < Assets.num(w[3]); x++) {
                        PlayerRegistry.setGroundTile(Assets.num(w[1]) + x, Assets.num(w[2]) + y, (byte) 51);
                    }
                }
            } else if (w[0].equals("label")) {
                // label X Y sets where the farm name is placed.
                FarmScreen.nameLabelPos = new GridPoint(Assets.num(w[1]), Assets.num(w[2]));
            } else if (w[0].equals("object")) {
                // object ID X Y adds a MapObject drawn with item ID at X, Y.
                PlayerRegistry.objects.addElement(new MapObject(0, Assets.num(w[2]), Assets.num(w[3]), 0,
                        (short) Assets.num(w[1])));
            } else if (w[0].equals("anim")) {
                // anim ID X Y stores the decoration for paintObjects.
                anims.addElement(new int[] { Assets.num(w[1]), Assets.num(w[2]), Assets.num(w[3]) });
            } else if (w[0].equals("spawn") && spawn-- == 0) {
                GameMidlet.player.setPosition(Assets.num(w[1]), Assets.num(w[2]));
            }
        }
        // When no layout matches, start never runs: tiles and lists stay as they were, the
        // viewport reloads the old map id, and the weather is released and becomes null.
        PlayerRegistry.sortByDepth(PlayerRegistry.objects);
        Viewport.load(PlayerRegistry.mapId);
        // The old weather is always released before it is replaced, even when the new layout has
        // the same type.
        if (weather != null) {
            weather.release();
        }
        weather = weatherType < 0 ? null : new ParticleEffect((byte) weatherType);
    }

    /** layout LAYOUT MAPID WIDTH HEIGHT WEATHER TILES; width 0 keeps the tiles the caller set. */
    private void start(String[] w) {
        // Field 2 is the map id; fields 3 and 4 are the size in cells.
        PlayerRegistry.mapId = Assets.num(w[2]);
        // Height is read only when width is positive. A new tiles array starts all zero, so fill
        // lines set the real tiles.
        if (Assets.num(w[3]) > 0) {
            PlayerRegistry.width = Assets.num(w[3]);
            PlayerRegistry.height = Assets.num(w[4]);
            PlayerRegistry.tiles = new short[PlayerRegistry.width * PlayerRegistry.height];
        }
        PlayerRegistry.mapWidth = PlayerRegistry.width;
        // Sized from the tile count, so both arrays always match tiles and start zeroed on each
        // load.
        PlayerRegistry.cells = new byte[PlayerRegistry.tiles.length];
        PlayerRegistry.groundTiles = new byte[PlayerRegistry.tiles.length];
        // '-' keeps the current tile sprite; otherwise field 6 names a sheet in /farm.av, cut into
        // tiles of tileSize times Screen.scale.
        if (!w[6].equals("-")) {
            AssetLoader.open("/farm.av");
            PlayerRegistry.tileSprite = SpriteSheet.load(w[6], PlayerRegistry.tileSize * Screen.scale,
                    PlayerRegistry.tileSize * Screen.scale);
            AssetLoader.close();
        }
        // Everything from the previous map is dropped, then the player is put back, so a fresh map
        // never lacks the player.
        PlayerRegistry.actors.removeAllElements();
        PlayerRegistry.effects.removeAllElements();
        PlayerRegistry.objects.removeAllElements();
        PlayerRegistry.players.removeAllElements();
        PlayerRegistry.particles.removeAllElements();
        PlayerRegistry.selectedActor = null;
        PlayerRegistry.focusIndex = -1;
        anims.removeAllElements();
        PlayerRegistry.addPlayer(GameMidlet.player);
    }

    /** Moves the players, actors, effects and thrown particles, and the camera after the player (Game.tick runs the weather). */
    public void update() {
        Player me = GameMidlet.player;
        // The house editor runs the world from its input handling and steps its player itself.
        boolean house = Game.currentScreen == HouseEditor.instance;
        // In the house, the player's walk is stepped here and its update is skipped below. On
        // other screens, such as MapScreen.handleInput, the walk is stepped elsewhere and update
        // runs for every player.
        if (house) {
            me.updateWalk();
        }
        for (int i = 0; i < PlayerRegistry.players.size(); i++) {
            Player p = (Player) PlayerRegistry.players.elementAt(i);
            if (p != me || !house) {
                p.update();
            }
        }
        for (int i = 0; i < PlayerRegistry.actors.size(); i++) {
            ((Entity) PlayerRegistry.actors.elementAt(i)).update();
        }
        for (int i = 0; i < PlayerRegistry.effects.size(); i++) {
            ((Entity) PlayerRegistry.effects.elementAt(i)).update();
        }
        // Walked backwards so removing a landed particle does not skip the one after it.
        for (int i = PlayerRegistry.particles.size() - 1; i >= 0; i--) {
            Particle p = (Particle) PlayerRegistry.particles.elementAt(i);
            p.x += p.velocityX;
            p.y += p.velocityY;
            // Gravity adds 1 to velocityY each tick; for example, launched at -3 it moves up 3, 2,
            // 1, then 0, then falls 1, 2 and so on.
            p.velocityY++;
            // A particle lands only while falling, so one below groundY can still rise. It is
            // snapped to groundY and removed from the list before onLand runs.
            if (p.velocityY > 0 && p.y >= p.groundY) {
                p.y = p.groundY;
                PlayerRegistry.particles.removeElementAt(i);
                p.onLand.execute();
            }
        }
        // Centres the camera on the player in screen pixels, world position times Screen.scale.
        Viewport.centerOn(me.x * Screen.scale, me.y * Screen.scale);
    }

    /** A tap on an actor selects it. */
    public void handleInput() {
        if (!Game.tapped) {
            return;
        }
        // Screen to world: add the camera offset, then divide by Screen.scale; for example, tap x
        // 100 with camera x 60 and scale 2 gives world x 80.
        int px = (Game.pointerX + Viewport.x) / Screen.scale;
        int py = (Game.pointerY + Viewport.y) / Screen.scale;
        for (int i = 0; i < PlayerRegistry.actors.size(); i++) {
            Actor a = (Actor) PlayerRegistry.actors.elementAt(i);
            // The hit box is 32 wide and 36 tall, from 32 above to 4 below the actor's position.
            // When boxes overlap, the last actor in the list wins, because the loop keeps
            // overwriting the selection.
            if (px > a.x - 16 && px < a.x + 16 && py > a.y - 32 && py < a.y + 4) {
                PlayerRegistry.selectedActor = a;
            }
        }
    }

    /** Draws the tiles in view; from here on the map draws in world pixels (translated for the camera). */
    public void paintGround(Graphics g) {
        // The translation is not undone here, so paintObjects draws in the same camera space.
        g.translate(-Viewport.x, -Viewport.y);
        int size = PlayerRegistry.tileSize * Screen.scale;
        // The range runs from the column at the camera's edge to one past the screen's far edge,
        // clamped to the map. For example, with size 32, camera x 40 and screen width 240, right =
        // min(width, 9), so columns 1 to 8 are drawn.
        int right = Math.min(PlayerRegistry.width, (Viewport.x + Game.screenWidth) / size + 1);
        int bottom = Math.min(PlayerRegistry.height, (Viewport.y + Game.screenHeight) / size + 1);
        for (int y = Math.max(0, Viewport.y / size); y < bottom; y++) {
            for (int x = Math.max(0, Viewport.x / size); x < right; x++) {
                int t = PlayerRegistry.tiles[y * PlayerRegistry.width + x];
                // Negative tile values are left undrawn.
                if (t >= 0) {
                    PlayerRegistry.tileSprite.draw(t, x * size, y * size, 0, 0, g);
                }
            }
        }
    }

    /** Draws the animated decorations, then objects, effects, actors and players by depth, then thrown particles. */
    public void paintObjects(Graphics g) {
        for (int i = 0; i < anims.size(); i++) {
            int[] a = (int[]) anims.elementAt(i);
            Sprite s = (Sprite) Assets.getItem((short) a[0]);
            // Each sprite frame shows for 4 game frames; for example, frameCount 10 on a 3-frame
            // sprite gives 10 / 4 % 3 = frame 2.
            s.draw(g, Game.frameCount / 4 % s.frameIds.length, a[1] * Screen.scale, a[2] * Screen.scale, 0);
        }
        // A fresh combined list is built on each paint, so sorting it leaves the registry lists in
        // their own order.
        Vector all = new Vector();
        add(all, PlayerRegistry.objects);
        add(all, PlayerRegistry.effects);
        add(all, PlayerRegistry.actors);
        add(all, PlayerRegistry.players);
        PlayerRegistry.sortByDepth(all);
        for (int i = 0; i < all.size(); i++) {
            Object e = all.elementAt(i);
            // Anything that is not a MapObject is painted as an Effect, so the effect, actor and
            // player lists must hold Effect instances.
            if (e instanceof MapObject) {
                ((MapObject) e).draw(g);
            } else {
                ((Effect) e).paint(g);
            }
        }
        // Particles are drawn last, over everything, as scaled rectangles in one colour.
        g.setColor(0xffd54f);
        for (int i = 0; i < PlayerRegistry.particles.size(); i++) {
            Particle p = (Particle) PlayerRegistry.particles.elementAt(i);
            g.fillRect(p.x * Screen.scale, p.y * Screen.scale, p.width * Screen.scale, p.height * Screen.scale);
        }
    }

    /** The house's floor and walls. */
    public void paintBack(Graphics g) {
        paintGround(g);
    }

    /** What stands in the house. */
    public void paintFront(Graphics g) {
        paintObjects(g);
    }

    private static void add(Vector to, Vector from) {
        for (int i = 0; i < from.size(); i++) {
            to.addElement(from.elementAt(i));
        }
    }
}
