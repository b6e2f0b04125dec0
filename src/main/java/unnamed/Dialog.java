/*
 * A centred message box drawn over the screen. Its buttons are copied and each is wrapped in a
 * DialogAction, so pressing one closes the dialog before running the button's own callback. The
 * number of buttons decides which soft keys get them, and wrap breaks the text into lines at
 * spaces to fit the box.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;

/** A message box over the screen; its buttons (up to three) are the soft keys. */
public final class Dialog extends Screen {

    private final String text;

    public Dialog(String text, Button[] buttons) {
        this.text = text;
        // Copies are made so that the callers' buttons stay unchanged; each copy closes this
        // dialog first.
        Button[] b = new Button[buttons.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = new Button(buttons[i].label, new DialogAction(this, buttons[i].onClick));
        }
        // One button goes to fire, two to the left and right keys, and three to left, fire and
        // right; buttons past the third and an empty array get no key.
        if (b.length == 1) {
            fireAction = b[0];
        } else if (b.length == 2) {
            leftMenu = b[0];
            rightMenu = b[1];
        } else if (b.length > 2) {
            leftMenu = b[0];
            fireAction = b[1];
            rightMenu = b[2];
        }
    }

    public String getText() {
        return text;
    }

    public void paint(Graphics g) {
        GameFont f = Game.textFont;
        // The box leaves a 10-pixel margin on each side, and the text has a further 6 pixels
        // inside it.
        int w = Game.screenWidth - 20;
        Vector lines = wrap(text, f, w - 12);
        // The height is the lines times the font height plus 12 pixels of padding; for 3 lines at
        // 14 pixels that is 54.
        int h = lines.size() * f.getHeight() + 12;
        int y = (Game.screenHeight - h) / 2;
        g.setColor(0xfff4d0);
        g.fillRoundRect(10, y, w, h, 10, 10);
        g.setColor(0x804000);
        g.drawRoundRect(10, y, w, h, 10, 10);
        for (int i = 0; i < lines.size(); i++) {
            f.drawString(g, (String) lines.elementAt(i), Game.screenWidth / 2, y + 6 + i * f.getHeight(), 2);
        }
        // The base class paints after the box, so the soft keys appear on top of it.
        super.paint(g);
    }

    /** Splits text into lines no wider than width, at spaces. */
    static Vector wrap(String text, GameFont f, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // Each pass takes the text up to the next space; the loop ends with the break after the
        // last word.
        while (start <= text.length()) {
            int sp = text.indexOf(' ', start);
            String word = text.substring(start, sp < 0 ? text.length() : sp);
            String next = line.length() == 0 ? word : line + " " + word;
            // A word is moved to a new line only when the current line is not empty, so a single
            // word wider than width still gets its own line.
            if (line.length() > 0 && f.stringWidth(next) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = next;
            }
            if (sp < 0) {
                break;
            }
            start = sp + 1;
        }
        // The last line is always added, so empty text gives one empty line.
        lines.addElement(line);
        return lines;
    }
}
