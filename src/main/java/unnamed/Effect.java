/*
 * Adds a world position in pixels and a kind byte to Entity; the default paint draws nothing, so
 * subclasses supply the drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** An entity placed on the map at world pixel (x, y). */
public class Effect extends Entity {

    public int x;
    public int y;
    public byte kind;

    /** Draws at world pixels times {@link Screen#scale}; the map has translated for the camera. */
    public void paint(Graphics g) {}
}
