package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/** Base class for game screens: paints the scene and the three soft-key
 *  panels and dispatches taps and keys to the panels' callbacks. */
public class Screen {

    /**
     * Multiplies every atlas coordinate at draw time; it starts at 1.
     */
    public static int scale = 1;
    public static int screenX;
    public static int screenY;

    // Buttons of the left, center and right panels; null means no action.
    public Button leftMenu;
    public Button fireAction;
    public Button rightMenu;

    /** The screen shown before this one. */
    public Screen parent;

    /** Makes this the current screen. */
    public void show() {
        if (Game.currentScreen != this) {
            parent = Game.currentScreen;
        }
        Game.currentScreen = this;
        updateMenus();
        Game.refreshScreen();
    }

    /** Shows this screen on top of the one the player came from. */
    public void enter() {
        show();
    }

    /** Sets the soft keys again and shows the screen. */
    public void refresh() {
        show();
    }

    public void update() {}

    /** Paints the screen as a background for another. */
    public void paintContent(Graphics g) {
        paint(g);
    }

    protected void resetState() {}

    protected void openMenu() {}

    public void updateMenus() {}

    public void onKey(int keyCode) {}

    public void paint(Graphics g) {
        Game.paintBackground(g);
        Game.renderer.drawPanels(g, leftMenu, fireAction, rightMenu);
    }

    /** Runs the button's callback, if any, and consumes the tap. */
    private static void activate(Button b) {
        // A missing button or callback leaves Game.tapped set, so the later tap checks still see
        // the tap.
        if (b != null && b.onClick != null) {
            b.onClick.execute();
            Game.resetInput();
            Game.tapped = false;
        }
    }

    public void handleInput() {
        if (Game.tapped) {
            switch (Game.renderer.getTappedPanel()) {
                case 0:
                    activate(leftMenu);
                    break;
                case 1:
                    activate(fireAction);
                    break;
                case 2:
                    activate(rightMenu);
                    break;
                default:
                    break;
            }
            // This check runs in the same tapped branch even after a panel fired. It toggles large
            // mode and relayouts through sizeChanged.
            if (Game.isTapInside(20, 0, 70, 50)) {
                Flags.largeMode = !Flags.largeMode;
                Game.canvas.sizeChanged(0, 0);
                Game.tapped = false;
            }
        }
        // Only key 5 resets input before its callback. Because the keys form an else-if chain, a
        // pressed key 5 with no action blocks keys 12 and 13.
        if (Game.isKeyPressed(5)) {
            if (fireAction != null && fireAction.onClick != null) {
                Game.resetInput();
                fireAction.onClick.execute();
                return;
            }
        } else if (Game.isKeyPressed(12)) {
            if (leftMenu != null && leftMenu.onClick != null) {
                leftMenu.onClick.execute();
                return;
            }
        } else if (Game.altMode) {
            if (Game.isKeyPressed(13)
                && rightMenu != null && rightMenu.onClick != null) {
                rightMenu.onClick.execute();
                return;
            }
        } else if (Game.isKeyPressed(13)) {
            if (rightMenu != null && rightMenu.onClick != null) {
                rightMenu.onClick.execute();
                return;
            }
        }
    }
}
