/*
 * draw indexes the shared Assets.frames table with frameIndex and lets that frame draw itself at
 * x, y with the anchor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A drawable entry of the asset tables: an item drawn from its frame, or an atlas ({@link #image}). */
public class Item {

    public short frameIndex;

    public Image image;

    public void draw(Graphics g, int x, int y, int anchor) {
        Assets.frames[frameIndex].draw(g, x, y, anchor);
    }
}
