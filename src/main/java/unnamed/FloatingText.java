/*
 * Rises one pixel on each update and releases itself on the 31st update. Its position is kept in
 * unscaled units and multiplied by Screen.scale only when painting. With an icon, the icon ends at
 * x and the text starts there; without one, the text is centred on x.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Game;

/** A text or value with an optional icon that rises above a point and fades out. */
public final class FloatingText extends Effect {

    private final String text;
    private final Image icon;
    private int age;

    /** dy moves the start up by that many pixels (-1: none), so several stack. */
    public FloatingText(String text, Image icon, int x, int y, int style, int dy) {
        this.text = text;
        this.icon = icon;
        this.x = x;
        // Only a positive dy lifts the start; 0 or -1 leave y as given.
        this.y = y - (dy > 0 ? dy : 0);
        kind = (byte) style;
    }

    public void update() {
        y--;
        if (++age > 30) {
            release();
        }
    }

    /**
     * Style 1 picks the title font, but the upward half-line shift always uses Game.font's height,
     * so the text is vertically centred on y only for that font.
     */
    public void paint(Graphics g) {
        int s = Screen.scale;
        int tx = x * s;
        if (icon != null) {
            g.drawImage(icon, tx, y * s, Graphics.RIGHT | Graphics.VCENTER);
        }
        (kind == 1 ? Game.titleFont : Game.font).drawString(g, text, tx, y * s - Game.font.getHeight() / 2, icon == null ? 2 : 0);
    }
}
