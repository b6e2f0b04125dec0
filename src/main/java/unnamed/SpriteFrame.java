package unnamed;

import javax.microedition.lcdui.Graphics;

/** Source rect inside a sprite atlas. */
public final class SpriteFrame {

    /**
     * draw never reads srcX; the source rect comes from drawX, drawY, drawW and drawH.
     */
    public short srcX;

    /** Atlas index passed to {@link Assets#getAtlas}. */
    public short imageIndex;

    public short drawX;

    public short drawY;

    public short drawW;

    public short drawH;

    /** Draws the source rect, scaled, at ({@code destX}, {@code destY}). */
    public final void draw(Graphics g, int destX, int destY, int anchor) {
        // Stored coordinates are multiplied by Screen.scale; no transform is applied.
        g.drawRegion(Assets.getAtlas(imageIndex).image,
            drawX * Screen.scale, drawY * Screen.scale,
            drawW * Screen.scale, drawH * Screen.scale,
            0, destX, destY, anchor);
    }
}
