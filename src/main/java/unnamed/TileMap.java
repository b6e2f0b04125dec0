/*
 * A plain data holder with no behaviour; version starts at 0 and image at null until they are set.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/** The house tile map: its image (24-pixel tiles stacked) and the server's version of it. */
public final class TileMap {
    public short version;
    public Image image;
}
