/*
 * Wraps a MIDP system font that is either small or large and either plain or bold, bound to one
 * colour. drawString sets both the font and the colour on the Graphics on each call, so it does
 * not depend on earlier drawing, but it leaves them changed for whatever draws next.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A system font with a colour. */
public final class GameFont {

    private final Font font;
    private final int color;
    private final boolean large;

    public GameFont(boolean large, boolean bold, int color) {
        font = Font.getFont(Font.FACE_SYSTEM, bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN,
                large ? Font.SIZE_LARGE : Font.SIZE_SMALL);
        this.color = color;
        this.large = large;
    }

    public boolean isLarge() {
        return large;
    }

    /** align 2 centres the text on x; any other value starts it at x. */
    public void drawString(Graphics g, String s, int x, int y, int align) {
        // A null string draws nothing and leaves the Graphics unchanged.
        if (s == null) {
            return;
        }
        g.setFont(font);
        g.setColor(color);
        // Always top-anchored, so y is the text's top edge.
        g.drawString(s, x, y, (align == 2 ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP);
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public int getHeight() {
        return font.getHeight();
    }
}
