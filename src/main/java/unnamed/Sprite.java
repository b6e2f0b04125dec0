package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An animated item drawn as a sequence of {@link SpriteFrame}s with
 *  per-frame offsets. */
public final class Sprite extends Item {

    public byte anchorX;

    public byte anchorY;

    /** One entry per animation frame, indexes into {@link Assets#frames}. */
    public short[]   frameIds;

    /** One pixel X offset per animation frame. */
    public byte[]  offsetX;

    /** One pixel Y offset per animation frame. */
    public byte[]  offsetY;

    /** Draws the given frame at ({@code x}, {@code y}) with the given
     *  transform; when mirrored, the X offset is flipped so the frame
     *  stays in place. */
    public final void draw(Graphics g, int frame, int x, int y, int mirror) {
        // frame must be a valid index into frameIds, offsetX and offsetY alike. Atlas coordinates
        // are stored unscaled and multiplied by Screen.scale.
        SpriteFrame f = Assets.frames[frameIds[frame]];
        Image img = Assets.getAtlas(f.imageIndex).image;
        // When mirrored, x becomes x - offset*scale - drawW*scale. For example, scale 2, offset 3
        // and width 10 draw at x - 26 instead of x + 6.
        g.drawRegion(img, f.drawX * Screen.scale, f.drawY * Screen.scale,
            f.drawW * Screen.scale, f.drawH * Screen.scale, mirror,
            x + offsetX[frame] * Screen.scale - (mirror == Flip.MIRROR ? (offsetX[frame] * Screen.scale << 1) + f.drawW * Screen.scale : 0),
            y + offsetY[frame] * Screen.scale, 0);
    }
}
