/*
 * Tests LuckyWheelScreen's spin rules by calling its input and update methods directly and reading
 * its private fields through reflection. freshWheel() clears the singleton so every wheel starts
 * from its initial state, and holdAndRelease() holds key 5 for some frames and then presses it.
 * Results go straight to handleResult() with built rewards, so no server is involved.
 * GameServerTest reuses freshWheel, holdAndRelease and field against a real connection.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import main.Game;
import main.GameMidlet;

/** The wheel's rules: the charge, the stop on a sector boundary, closing only after the reveals. */
public class LuckyWheelScreenTest {

    private LuckyWheelScreen wheel;
    private final Screen parent = new Screen();

    static LuckyWheelScreen freshWheel(Screen parent) throws Exception {
        // Nulling the private static instance makes getInstance build a new wheel, which is then
        // shown over parent with argument 1.
        Field f = LuckyWheelScreen.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        LuckyWheelScreen w = LuckyWheelScreen.getInstance();
        w.show(parent, (short) 1);
        return w;
    }

    /** Holds fire for the given frames, then releases it (the release is the press). */
    static void holdAndRelease(LuckyWheelScreen w, int frames) {
        Game.keyHeld[5] = true;
        for (int i = 0; i < frames; i++)
            w.handleInput();
        Game.keyHeld[5] = false;
        Game.keyPressed[5] = true;
        w.handleInput();
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * The cast unboxes an Integer, so the named field must be an int.
     */
    static int get(Object o, String name) throws Exception {
        return (Integer) field(o, name);
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.init();
        GameMidlet.player = new Player();
        wheel = freshWheel(parent);
    }

    @After
    public void drain() {
        Connection.process();
        Popups.closeAll();
    }

    /**
     * Builds count rewards of type 2, each worth coins, and delivers them as the result for the
     * local player's id.
     */
    private void spin(int coins, int count) {
        Vector rewards = new Vector();
        for (int i = 0; i < count; i++) {
            RecordEntry r = new RecordEntry();
            r.rewardType = 2;
            r.coins = coins;
            rewards.addElement(r);
        }
        wheel.handleResult(GameMidlet.player.id, 0, rewards);
    }

    @Test
    public void chargeSetsTheSpinAndItStopsOnASectorBoundary() throws Exception {
        // Before Quay the pointer stays at 90. Charging 11 frames gives a stopAngle of 120, and
        // charging again before the reply leaves it at 120.
        holdAndRelease(wheel, 10);
        assertEquals("before Quay fire does nothing", 90, get(wheel, "pointerAngle"));
        wheel.fireAction.onClick.execute();
        holdAndRelease(wheel, 11);
        assertEquals(120, get(wheel, "stopAngle"));
        holdAndRelease(wheel, 5);
        assertEquals("no second spin before the reply", 120, get(wheel, "stopAngle"));
        spin(5, 3);
        // The reply sets spinTicks to 130. The loop must then run more than 121 updates, and the
        // final angle / 20 must be a multiple of 30.
        assertEquals(100 + 30, get(wheel, "spinTicks"));
        int ticks = 0;
        while (get(wheel, "spinTicks") > 0) {
            wheel.update();
            ticks++;
        }
        assertTrue(ticks > 121);
        assertEquals(0, get(wheel, "angle") / 20 % 30);
    }

    @Test(timeout = 10000)
    public void closeAppearsOnlyAfterTheThreeReveals() throws Exception {
        // Until 'Đóng' appears, the label stays 'Xin chờ' and fire credits nothing. The reveals
        // must take at least 1400 ms after the spin stops.
        wheel.fireAction.onClick.execute();
        holdAndRelease(wheel, 3);
        spin(7, 4);
        while (get(wheel, "spinTicks") > 0)
            wheel.update();
        long stopped = System.currentTimeMillis();
        wheel.update();
        while (!wheel.fireAction.label.equals("Đóng")) {
            assertEquals("Xin chờ", wheel.fireAction.label);
            wheel.fireAction.onClick.execute();
            assertEquals(0, GameMidlet.player.money[0]);
            wheel.update();
            Thread.sleep(10);
        }
        assertTrue(System.currentTimeMillis() - stopped >= 1400);
        // Four rewards of 7 coins credit 28 on close. resetState afterwards must not credit them
        // again, the parent screen returns, and the label goes back to 'Quay'.
        wheel.fireAction.onClick.execute();
        assertEquals(28, GameMidlet.player.money[0]);
        wheel.resetState();
        assertEquals("credited once", 28, GameMidlet.player.money[0]);
        assertSame(parent, Game.currentScreen);
        assertEquals("Quay", wheel.fireAction.label);
    }
}
