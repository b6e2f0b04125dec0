/*
 * Tests map loading and drawing through MapManager and the particle rules of ParticleEffect and
 * Particle. setUp resets the shared state, makes MapScreen current and puts the viewport at the
 * origin, so the drawing test converts world positions to screen pixels simply by subtracting the
 * viewport. parts() reads an effect's private particle list, and sink() pushes every particle past
 * the bottom so the recycle and release paths run within a few updates.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.Game;
import main.GameMidlet;

import org.junit.Before;
import org.junit.Test;

public class MapTest {

    /**
     * Set by the onLand callback in thrownParticleLandsOnItsGround and reset just before its
     * update loop.
     */
    static boolean landed;

    @Before
    public void setUp() {
        TestSupport.init();
        Game.currentScreen = MapScreen.getInstance();
        Viewport.x = 0;
        Viewport.y = 0;
    }

    private static Vector parts(ParticleEffect e) throws Exception {
        java.lang.reflect.Field f = ParticleEffect.class.getDeclaredField("particles");
        f.setAccessible(true);
        return (Vector) f.get(e);
    }

    /** Puts every particle below the bottom of the view, where it must recycle or drop out. */
    private static void sink(Vector v) {
        // Particle y is in tenths of a pixel (y / 10 is compared with screenHeight), so this
        // places each particle 10 pixels below the view.
        for (int i = 0; i < v.size(); i++) {
            ((Particle) v.elementAt(i)).y = (Game.screenHeight + 10) * 10;
        }
    }

    @Test
    public void bundleImagesHoldTheFramesCutFromThem() {
        // Frames and images load from the bundle opened by AssetLoader.open until close. Cutting
        // 'st' at 11 by 11 gives 5 frames, and 'cut' at 24 by 24 gives 10.
        AssetLoader.open("/dialLucky.av");
        SpriteSheet s = SpriteSheet.load("st", 11, 11);
        Image wheel = AssetLoader.loadImage("sq");
        AssetLoader.close();
        assertEquals(5, s.frameCount);
        assertTrue(wheel.getWidth() >= 64 && wheel.getHeight() >= 62);
        AssetLoader.open("/farm.av");
        assertEquals(10, SpriteSheet.load("cut", 24, 24).frameCount);
        AssetLoader.close();
    }

    @Test
    public void farmLayoutSetsMapPlotGroundAndBlocks() {
        // Loading 25 sets mapId to 24 and fills the four farm blocks, with block 3 at (2, 12).
        // groundTiles is row-major with mapWidth columns, so (7, 13) holds 51 and (8, 13) holds 0.
        FarmScreen.getInstance().blocks = new GridPoint[4];
        MapManager.getInstance().load(25);
        assertEquals(24, PlayerRegistry.mapId);
        GridPoint b = FarmScreen.getInstance().blocks[3];
        assertEquals(2, b.x);
        assertEquals(12, b.y);
        assertEquals(51, PlayerRegistry.groundTiles[13 * PlayerRegistry.mapWidth + 7]);
        assertEquals(0, PlayerRegistry.groundTiles[13 * PlayerRegistry.mapWidth + 8]);
        assertTrue(PlayerRegistry.players.contains(GameMidlet.player));
        assertTrue(MapManager.getInstance().weather instanceof ParticleEffect);
    }

    @Test
    public void houseLayoutKeepsTheHouseTiles() {
        // For map 68 the existing tiles array is kept, cells is sized width × height, 8 × 5 = 40,
        // and no weather starts.
        short[] tiles = new short[40];
        PlayerRegistry.tiles = tiles;
        PlayerRegistry.width = 8;
        PlayerRegistry.height = 5;
        MapManager.getInstance().load(68);
        assertSame(tiles, PlayerRegistry.tiles);
        assertEquals(40, PlayerRegistry.cells.length);
        assertNull(MapManager.getInstance().weather);
    }

    @Test
    public void townDrawsItsPlacedObjects() {
        // enterMap(25, 0) places the player at x 360. The pixel read sits 6 left of and 12 above
        // the well's position, converted to screen coordinates by subtracting the viewport.
        MapManager.getInstance().enterMap(25, 0);
        assertEquals(25, PlayerRegistry.mapId);
        assertEquals(360, GameMidlet.player.x);
        Image img = Image.createImage(Game.screenWidth, Game.screenHeight);
        javax.microedition.lcdui.Graphics g = img.getGraphics();
        MapManager.getInstance().paintGround(g);
        MapManager.getInstance().paintObjects(g);
        // The well (item definition 901, an atlas 1 frame) stands at (300, 250) in the town.
        int[] px = new int[1];
        img.getRGB(px, 0, 1, 300 - 6 - Viewport.x, 250 - 12 - Viewport.y, 1, 1);
        assertEquals(0x8d6e63, px[0] & 0xffffff);
    }

    @Test
    public void thrownParticleLandsOnItsGround() {
        // A particle thrown upward (velocityY -4) from y 100 with ground 104 must land within 20
        // updates, end exactly on 104 and be removed from PlayerRegistry.particles.
        Particle p = new Particle(100, 100);
        p.velocityY = -4;
        p.groundY = 104;
        p.onLand = new Callback() {
            public void execute() {
                landed = true;
            }
        };
        landed = false;
        PlayerRegistry.particles.addElement(p);
        for (int i = 0; i < 20 && !landed; i++) {
            MapManager.getInstance().update();
        }
        assertTrue(landed);
        assertEquals(104, p.y);
        assertFalse(PlayerRegistry.particles.contains(p));
    }

    @Test
    public void snowRecyclesParticlesThatFall() throws Exception {
        // Snow (type 0) recycles sunk particles: the count stays the same, the first particle is
        // back inside the view, and the effect is not released.
        ParticleEffect e = new ParticleEffect((byte) 0);
        Vector v = parts(e);
        int n = v.size();
        sink(v);
        e.update();
        assertEquals(n, v.size());
        assertTrue(((Particle) v.elementAt(0)).y / 10 < Game.screenHeight);
        assertFalse(e.released);
    }

    @Test
    public void flowersEndAfterFiveRespawns() throws Exception {
        // Flowers (type 2) respawn through five sinks. After that, sunk particles are dropped
        // until the list is empty and the effect is released.
        ParticleEffect e = new ParticleEffect((byte) 2);
        Vector v = parts(e);
        int n = v.size();
        for (int i = 0; i < 5; i++) {
            sink(v);
            e.update();
        }
        assertEquals(n, v.size());
        assertFalse(e.released);
        for (int i = 0; i < 10 && !e.released; i++) {
            sink(v);
            e.update();
        }
        assertEquals(0, v.size());
        assertTrue(e.released);
    }

    @Test
    public void windingDownEffectDropsItsParticlesAndReleases() throws Exception {
        // With windingDown set, even snow drops its sunk particles instead of recycling them,
        // until none remain and released is set.
        ParticleEffect e = new ParticleEffect((byte) 0);
        e.windingDown = true;
        Vector v = parts(e);
        for (int i = 0; i < 10 && !e.released; i++) {
            sink(v);
            e.update();
        }
        assertEquals(0, v.size());
        assertTrue(e.released);
    }
}
