/*
 * Keeps the stack of open dialogs as static state. open pushes a dialog and close removes one, and
 * both request a repaint. top returns the newest dialog or null. paint draws the dialogs oldest
 * first, so the newest appears on top. closeAll also drops the waiting dialog and hides the menu.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;

/** The open dialogs, newest on top. */
public final class Popups {

    private static Vector dialogs = new Vector();

    /** The "please wait" dialog while one is up. */
    public static Dialog waiting;

    public static void open(Dialog d) {
        dialogs.addElement(d);
        Game.refreshScreen();
    }

    public static void close(Dialog d) {
        // A null dialog is ignored and no repaint is requested.
        if (d != null) {
            dialogs.removeElement(d);
            Game.refreshScreen();
        }
    }

    public static Dialog top() {
        return dialogs.isEmpty() ? null : (Dialog) dialogs.lastElement();
    }

    /** Closes every dialog and the menu. */
    public static void closeAll() {
        dialogs.removeAllElements();
        // The waiting dialog is cleared here but not by close.
        waiting = null;
        Game.menu.close();
    }

    public static void paint(Graphics g) {
        for (int i = 0; i < dialogs.size(); i++) {
            ((Dialog) dialogs.elementAt(i)).paint(g);
        }
    }
}
