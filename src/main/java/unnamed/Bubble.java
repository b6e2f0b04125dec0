/*
 * Keeps a text and an end time fixed at construction. The owner sets its position and calls paint
 * every frame, dropping the bubble when paint returns false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/** A speech bubble over an animal, shown for a number of tenths of a second. */
public final class Bubble {
    private final String text;
    private final long until;
    private int x;
    private int y;

    public Bubble(int tenths, String text) {
        this.text = text;
        // The multiply is done in long milliseconds, so 30 tenths lasts 3000 ms.
        until = System.currentTimeMillis() + tenths * 100L;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Draws it centred on its position; false once its time is up. */
    public boolean paint(Graphics g) {
        // The box is the text width plus 8 by the font height plus 4, and its bottom edge sits at
        // the scaled y.
        int w = Game.textFont.stringWidth(text) + 8;
        int h = Game.textFont.getHeight() + 4;
        int s = Screen.scale;
        g.setColor(0xffffff);
        g.fillRoundRect(x * s - w / 2, y * s - h, w, h, 8, 8);
        g.setColor(0);
        g.drawRoundRect(x * s - w / 2, y * s - h, w, h, 8, 8);
        Game.textFont.drawString(g, text, x * s, y * s - h + 2, 2);
        // The bubble is still drawn on the frame its time runs out, and only that call returns
        // false.
        return System.currentTimeMillis() < until;
    }
}
