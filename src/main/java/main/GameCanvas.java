/*
 * Runs the game's frame loop on its own thread and feeds MIDP key and pointer events into Game's
 * static input arrays. Each pass of run processes the connection, runs Game.tick, then repaints
 * and waits for the paint to finish before sleeping. keyPressed marks a key as held, and
 * keyReleased turns that held key into a one-frame press, which tick later clears. start must be
 * called before any frames run, and stop ends the loop after the current frame.
 */
package main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Connection;
import unnamed.Flags;

/** The game's canvas: turns keys and taps into {@link Game}'s input and runs the frame loop. */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Declared volatile so the loop thread sees a stop() called from the MIDlet's thread.
     */
    private volatile boolean running;

    public GameCanvas() {
        // Takes the whole display, so getWidth and getHeight give the full screen size that Game
        // lays out against.
        setFullScreenMode(true);
    }

    public void start() {
        running = true;
        new Thread(this).start();
    }

    public void stop() {
        running = false;
    }

    public void run() {
        while (running) {
            long t = System.currentTimeMillis();
            try {
                Connection.process();
                Game.tick();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            repaint();
            // serviceRepaints blocks until paint has run, so painting never overlaps the next
            // tick.
            serviceRepaints();
            // Aims for 50 ms per frame: a frame that took 30 ms sleeps 20 ms, and one that took 48
            // ms or more sleeps the 5 ms floor.
            long wait = 50 - (System.currentTimeMillis() - t);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good.
                return;
            }
        }
    }

    protected void paint(Graphics g) {
        try {
            Game.paintFrame(g);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Lays the screen out again for the canvas size and the large mode. */
    public void sizeChanged(int w, int h) {
        // Reads the canvas's own size rather than the arguments.
        Game.screenWidth = getWidth();
        Game.screenHeight = getHeight();
        // Fonts are rebuilt only when Flags.largeMode differs from the current font's size.
        if (Flags.largeMode != Game.font.isLarge()) {
            Game.setFonts();
        }
        Game.refreshScreen();
    }

    /** 2 up, 4 left, 6 right, 8 down, 5 fire, 0..9 digits, 12 and 13 the soft keys. */
    int keyIndex(int keyCode) {
        // Digit keys map to their own digit, so the keypad keys 2, 4, 6, 8 and 5 give the same
        // indices as the matching game actions.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return keyCode - KEY_NUM0;
        }
        // Key codes -6 and -7 are taken here as the left and right soft keys.
        if (keyCode == -6) {
            return 12;
        }
        if (keyCode == -7) {
            return 13;
        }
        switch (getGameAction(keyCode)) {
        case UP:
            return 2;
        case DOWN:
            return 8;
        case LEFT:
            return 4;
        case RIGHT:
            return 6;
        case FIRE:
            return 5;
        default:
            // Any other key returns -1 and never touches the input arrays.
            return -1;
        }
    }

    /** A key counts as pressed when it is let go, if its press reached the canvas; it is held until then. */
    protected void keyPressed(int keyCode) {
        int k = keyIndex(keyCode);
        if (k >= 0) {
            Game.keyHeld[k] = true;
        }
        if (Game.currentScreen != null) {
            // The screen gets the raw key code at once, whether or not the key has an index.
            Game.currentScreen.onKey(keyCode);
        }
    }

    protected void keyReleased(int keyCode) {
        int k = keyIndex(keyCode);
        // The keyHeld test means a release whose press was forgotten by hideNotify, or never
        // reached the canvas, makes no press.
        if (k >= 0 && Game.keyHeld[k]) {
            Game.keyHeld[k] = false;
            Game.keyPressed[k] = true;
        }
    }

    /** Keys held when another screen (a text box) takes the display are let go there: forgets them. */
    protected void hideNotify() {
        Game.clearKeys();
    }

    protected void pointerPressed(int x, int y) {
        Game.pointerX = x;
        Game.pointerY = y;
        // Only the press is recorded; releases and drags are not handled here.
        Game.tapped = true;
    }
}
