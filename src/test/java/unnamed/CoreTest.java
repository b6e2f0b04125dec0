/*
 * Drives the game loop through Game.tick to check how input is routed: soft keys by key and by
 * tap, the large-mode toggle, a menu taking input ahead of the screen, and popup dialogs. Each
 * Count callback adds a different power of ten to runs, so one total shows which handlers ran and
 * how many times. setUp clears popups, keys and runs before every test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Game;
import main.GameCanvas;

import org.junit.Before;
import org.junit.Test;

public class CoreTest {

    static int runs;

    static final class Count implements Callback {
        final int value;

        Count(int value) {
            this.value = value;
        }

        public void execute() {
            runs += value;
        }
    }

    @Before
    public void setUp() {
        TestSupport.init();
        // A canvas is created once and kept across tests, because its key callbacks are invoked by
        // reflection below.
        if (Game.canvas == null) {
            Game.canvas = new GameCanvas();
        }
        Popups.closeAll();
        Game.clearKeys();
        runs = 0;
    }

    /**
     * Simulates a tap by setting the pointer position and the tapped flag that the next tick
     * reads.
     */
    private static void tap(int x, int y) {
        Game.pointerX = x;
        Game.pointerY = y;
        Game.tapped = true;
    }

    /**
     * Left, fire and right are worth 1, 10 and 100, so a total of 111 means each one ran once.
     */
    private static Screen screenWithKeys() {
        Screen s = new Screen();
        s.leftMenu = new Button("L", new Count(1));
        s.fireAction = new Button("F", new Count(10));
        s.rightMenu = new Button("R", new Count(100));
        s.show();
        return s;
    }

    @Test
    public void softKeysRunTheirHandlersByKeyAndByTap() throws Exception {
        screenWithKeys();
        Game.keyPressed[12] = true;
        Game.tick();
        Game.keyPressed[5] = true;
        Game.tick();
        Game.keyPressed[13] = true;
        Game.tick();
        assertEquals(111, runs);
        // Taps in the bottom corners run the right and left soft keys: 111 + 100 + 1 = 212.
        tap(Game.screenWidth - 2, Game.screenHeight - 2);
        Game.tick();
        tap(2, Game.screenHeight - 2);
        Game.tick();
        assertEquals(212, runs);
        tap(Game.screenWidth / 2, Game.screenHeight / 2);
        Game.tick();
        assertEquals("a tap off the soft keys runs nothing", 212, runs);
        // A press and release of key code -7 adds 100, so it ran the right soft key. The second
        // press is followed by hideNotify, after which the release adds nothing, giving 312.
        String[] calls = { "keyPressed", "keyReleased", "keyPressed", "hideNotify", "keyReleased" };
        for (int i = 0; i < calls.length; i++) {
            // hideNotify takes no argument; the key callbacks take the int key code.
            Method m = i == 3 ? GameCanvas.class.getDeclaredMethod(calls[i])
                    : GameCanvas.class.getDeclaredMethod(calls[i], int.class);
            m.setAccessible(true);
            m.invoke(Game.canvas, i == 3 ? new Object[0] : new Object[] { -7 });
            Game.tick();
        }
        assertEquals("a key let go after a text box took the display runs nothing", 312, runs);
    }

    @Test
    public void largeModeTapRelayouts() {
        screenWithKeys();
        boolean before = Flags.largeMode;
        // A tap at (30, 10) toggles large mode and the font follows it; a second tap turns both
        // back.
        tap(30, 10);
        Game.tick();
        assertEquals(!before, Flags.largeMode);
        assertEquals(Flags.largeMode, Game.font.isLarge());
        tap(30, 10);
        Game.tick();
        assertEquals(before, Game.font.isLarge());
    }

    @Test
    public void menuChoosesOrClosesAndTakesInputFromTheScreen() {
        screenWithKeys();
        Vector v = new Vector();
        v.addElement(new Button("a", new Count(1000)));
        v.addElement(new Button("b", new Count(2000)));
        Game.menu.show(v, 0);
        MenuList.closeListener = new Count(5);
        // The menu starts on entry 0. Key 8 moves it to entry 1, so fire adds 2000 and the
        // screen's fire key adds nothing.
        Game.keyPressed[8] = true;
        Game.tick();
        Game.keyPressed[5] = true;
        Game.tick();
        assertFalse(Game.menu.visible);
        assertEquals("fire chose the second entry, not the screen's fire key", 2000, runs);
        Game.menu.show(v, 0);
        MenuList.closeListener = new Count(5);
        // A tap at the top-right corner lies outside the menu: it closes the menu and runs the
        // close listener for 5.
        tap(Game.screenWidth - 1, 1);
        Game.tick();
        assertFalse(Game.menu.visible);
        assertEquals("a tap outside closed it and told the listener", 2005, runs);
        Game.menu.show(v, 0);
        // The message popup takes fire first and adds 3, and the menu stays open under it.
        Game.showMessage("x", new Count(3));
        Game.keyPressed[5] = true;
        Game.tick();
        assertTrue(Game.menu.visible);
        assertEquals("the message over the menu took fire", 2008, runs);
    }

    @Test
    public void dialogButtonsCloseThenRun() {
        screenWithKeys();
        Game.confirm("?", new Count(7));
        // Key 13 presses the dialog's second button, which closes it without running the callback.
        Game.keyPressed[13] = true;
        Game.tick();
        assertNull(Popups.top());
        assertEquals("Không closes without running", 0, runs);
        Game.confirm("?", new Count(7));
        // Showing and then hiding the waiting popup leaves the confirm dialog on top, so key 12
        // still runs it for 7.
        Game.showWaiting();
        Game.hideWaiting();
        Game.keyPressed[12] = true;
        Game.tick();
        assertNull(Popups.top());
        assertEquals(7, runs);
        Game.showMessage("x");
        Game.showMessage("y");
        // Popups stack: going back from "y" leaves "x" on top.
        Game.goBack();
        assertEquals("x", Popups.top().getText());
        Image frame = Image.createImage(Game.screenWidth, Game.screenHeight);
        Graphics g = frame.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Popups.closeAll();
        // After closeAll the frame is repainted; the white fill at (5, 5) is gone and its RGB is
        // now 0.
        Game.paintFrame(g);
        int[] pixel = new int[1];
        frame.getRGB(pixel, 0, 1, 5, 5, 1, 1);
        assertEquals("a closed message leaves no pixels behind", 0, pixel[0] & 0xffffff);
    }
}
