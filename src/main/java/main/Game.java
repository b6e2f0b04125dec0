/*
 * Holds the game's global state in static fields and runs one frame of play. GameCanvas's loop
 * calls tick for input and updates, and its paint calls paintFrame. In each frame, input goes to
 * exactly one receiver: the top dialog from Popups, else a visible menu, else the current screen.
 * tick then clears the one-frame presses, so each press is seen in one frame only. Floating texts
 * live in a private list that tick updates and prunes and paintOverlay draws. The dialog helpers
 * all build a Dialog of Buttons and push it with Popups.open.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Button;
import unnamed.Callback;
import unnamed.Dialog;
import unnamed.Entity;
import unnamed.Flags;
import unnamed.FloatingText;
import unnamed.GameFont;
import unnamed.MapManager;
import unnamed.MenuList;
import unnamed.Popups;
import unnamed.Renderable;
import unnamed.Renderer;
import unnamed.Screen;
import unnamed.Stats;

/** The game's shared state: screen, input, fonts, menus and dialogs, and one frame of play. */
public final class Game {

    public static GameCanvas canvas;
    public static Screen currentScreen;
    public static Renderable renderer = new Renderer();
    public static MapManager world = MapManager.getInstance();
    public static MenuList menu = new MenuList();
    /** A dialog button that only closes its dialog. */
    public static Button closeCommand = new Button("Đóng", null);
    public static GameFont font;
    public static GameFont titleFont;
    public static GameFont textFont;
    public static Stats stats = new Stats();
    /** What a running top-up SMS is for; its callbacks clear it. */
    public static Object target;
    public static int loadState;

    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static int scrollX;
    public static int scrollY;
    public static int popupX = 4;
    public static int frameCount;

    /**
     * Both arrays are indexed by GameCanvas.keyIndex (0..13). keyPressed is true for one frame
     * after a release, and keyHeld is true while the key is down.
     */
    public static boolean[] keyPressed = new boolean[14];
    public static boolean[] keyHeld = new boolean[14];
    /**
     * tapped, pointerX and pointerY are set by GameCanvas.pointerPressed, and tapped is cleared
     * with the presses at the end of tick.
     */
    public static boolean tapped;
    public static int pointerX;
    public static int pointerY;
    public static int dragX;
    /** Set while the right soft key is given to the screen's alternative command. */
    public static boolean altMode;

    /**
     * Holds FloatingText entries added by addFloatingText and addFloatingValue; tick removes those
     * whose released flag is set.
     */
    private static Vector floaters = new Vector();

    static {
        // Fonts must exist before the first paint, so they are built at class load with the
        // Flags.largeMode of that moment.
        setFonts();
    }

    /**
     * All three fonts follow Flags.largeMode; GameCanvas.sizeChanged calls this again when the
     * mode no longer matches the fonts.
     */
    public static void setFonts() {
        font = new GameFont(Flags.largeMode, false, 0xffffff);
        titleFont = new GameFont(Flags.largeMode, true, 0xffff66);
        textFont = new GameFont(Flags.largeMode, false, 0x000000);
    }

    /** One frame: input to the top dialog, else the open menu, else the screen; then soft keys and updates. */
    public static void tick() {
        // Animation reads this counter; for example, Animal shows frameCount / 4 % frameCount, so
        // a sprite's frame changes every 4 game frames.
        frameCount++;
        Dialog top = Popups.top();
        // Only one receiver gets input per frame, so an open dialog blocks both the menu and the
        // screen beneath it.
        if (top != null) {
            top.handleInput();
        } else if (menu.visible) {
            menu.handleInput();
        } else if (currentScreen != null) {
            currentScreen.handleInput();
        }
        // Screen updates run even while a dialog has the input, so play goes on behind it.
        if (currentScreen != null) {
            currentScreen.updateMenus();
            currentScreen.update();
        }
        Entity weather = MapManager.getInstance().weather;
        if (weather != null && !weather.released) {
            weather.update();
        }
        // Walks backwards so that removing element i does not skip the element after it.
        for (int i = floaters.size() - 1; i >= 0; i--) {
            FloatingText f = (FloatingText) floaters.elementAt(i);
            f.update();
            if (f.released) {
                floaters.removeElementAt(i);
            }
        }
        // Clearing comes last, so every handler above has seen this frame's presses and tap.
        resetInput();
    }

    /** Paints the whole frame. */
    public static void paintFrame(Graphics g) {
        Entity weather = MapManager.getInstance().weather;
        // Active weather paints in place of the screen, and paint is not called then.
        if (weather != null && !weather.released) {
            weather.render(g);
        } else {
            paint(g);
        }
        // Undoes any translation the screen or weather left behind, so the menu and dialogs draw
        // in screen pixels from 0,0.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        if (menu.visible) {
            menu.paint(g);
        }
        Popups.paint(g);
    }

    /** Clears the frame, then paints the current screen. */
    public static void paint(Graphics g) {
        // Fills with black over the current screenWidth by screenHeight.
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (currentScreen != null) {
            currentScreen.paint(g);
        }
    }

    public static void paintBackground(Graphics g) {
        renderer.drawBackground(g);
    }

    /** Floating texts and values, in world pixels. */
    public static void paintOverlay(Graphics g) {
        for (int i = 0; i < floaters.size(); i++) {
            ((FloatingText) floaters.elementAt(i)).paint(g);
        }
    }

    public static void refreshScreen() {
        if (canvas != null) {
            canvas.repaint();
        }
    }

    public static boolean isKeyPressed(int key) {
        return keyPressed[key];
    }

    /**
     * Tests a half-open rectangle, so a tap at x + w is outside: with x 10 and w 20, pointerX
     * 10..29 counts.
     */
    public static boolean isTapInside(int x, int y, int w, int h) {
        return tapped && pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /** Forgets this frame's presses and taps. */
    public static void resetInput() {
        // Held keys are left alone, so a key kept down stays held across frames.
        for (int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = false;
        }
        tapped = false;
    }

    /** Forgets presses and held keys. */
    public static void clearKeys() {
        // GameCanvas.hideNotify uses this because releases made while another displayable is shown
        // never reach the canvas.
        resetInput();
        for (int i = 0; i < keyHeld.length; i++) {
            keyHeld[i] = false;
        }
    }

    public static void addFloatingText(String text, int x, int y, int color, int style, int dy) {
        floaters.addElement(new FloatingText(text, null, x, y, style, dy));
    }

    public static void addFloatingValue(int value, int x, int y, int color, Image icon, int dy) {
        // Zero gives an empty text, positives get a plus sign, and negatives keep their own: 5
        // shows "+5" and -3 shows "-3".
        floaters.addElement(new FloatingText(value == 0 ? "" : (value > 0 ? "+" : "") + value, icon, x, y, 0, dy));
    }

    public static void addFloatingValue(int value, int x, int y, int color, int dy) {
        addFloatingValue(value, x, y, color, null, dy);
    }

    public static String formatPrice(int price, int currency, boolean withUnit) {
        // Currency 1 means lượng and any other value xu: formatPrice(200, 1, true) is "200 lượng",
        // and with withUnit false it is just "200".
        return withUnit ? price + (currency == 1 ? " lượng" : " xu") : String.valueOf(price);
    }

    public static void showMessage(String text) {
        showMessage(text, null);
    }

    public static void showMessage(String text, Callback then) {
        Popups.open(new Dialog(text, new Button[] { new Button("OK", then) }));
    }

    public static void showDialog(String text, Callback then) {
        showMessage(text, then);
    }

    public static void confirm(String text, Callback yes) {
        // The second button has no callback, so it only closes the dialog.
        Popups.open(new Dialog(text, new Button[] { new Button("Có", yes), new Button("Không", null) }));
    }

    public static void showOptions(String text, Vector buttons) {
        // copyInto needs an array of exactly the vector's size; an element that is not a Button
        // fails there with ArrayStoreException.
        Button[] b = new Button[buttons.size()];
        buttons.copyInto(b);
        Popups.open(new Dialog(text, b));
    }

    public static void showQuestion(String text, Vector buttons) {
        showOptions(text, buttons);
    }

    public static void showPriceDialog(int xu, int luong, Callback payXu, Callback payLuong, Callback cancel) {
        // For example, xu 100 and luong 2 show "Giá: 100 xu hoặc 2 lượng".
        showPayment(formatPrice(xu, 0, true) + " hoặc " + formatPrice(luong, 1, true), payXu, payLuong, cancel);
    }

    public static void showPurchase(int price, int currency, Callback payXu, Callback payLuong, Callback cancel) {
        showPayment(formatPrice(price, currency, true), payXu, payLuong, cancel);
    }

    /** "Giá: price" with the soft keys xu, lượng and Hủy. */
    private static void showPayment(String price, Callback xu, Callback luong, Callback cancel) {
        Popups.open(new Dialog("Giá: " + price,
                new Button[] { new Button("xu", xu), new Button("lượng", luong), new Button("Hủy", cancel) }));
    }

    public static void showWaiting() {
        // Only one waiting dialog exists at a time; repeated calls do nothing until hideWaiting
        // clears Popups.waiting.
        if (Popups.waiting == null) {
            // The dialog has no buttons, so the user cannot dismiss it; only hideWaiting closes
            // it.
            Popups.waiting = new Dialog("Xin chờ...", new Button[0]);
            Popups.open(Popups.waiting);
        }
    }

    public static void hideWaiting() {
        Popups.close(Popups.waiting);
        // The field is cleared after closing, so the next showWaiting opens a fresh dialog.
        Popups.waiting = null;
    }

    /** Closes the open menu, else the top dialog. */
    public static void goBack() {
        // The menu is closed first; the top dialog is closed only when no menu is showing.
        if (menu.visible) {
            menu.close();
        } else {
            Popups.close(Popups.top());
        }
    }
}
