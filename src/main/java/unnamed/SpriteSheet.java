/*
 * Wraps one image as a grid of equal frames. The constructor works out the column count and the
 * total number of frames, and draw copies one frame's rectangle to the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An image cut into equal frames, numbered row by row. */
public final class SpriteSheet {

    public Image image;
    public int frameWidth;
    public int frameHeight;
    public int frameCount;
    private int columns;

    public SpriteSheet(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Integer division drops any partial column or row at the right or bottom edge; a 100x50
        // image with 24x24 frames has 4 columns and 8 frames.
        columns = image.getWidth() / frameWidth;
        frameCount = columns * (image.getHeight() / frameHeight);
    }

    /** Cuts the named image of the open bundle ({@link AssetLoader#open}). */
    public static SpriteSheet load(String name, int frameWidth, int frameHeight) {
        return new SpriteSheet(AssetLoader.loadImage(name), frameWidth, frameHeight);
    }

    public void draw(int frame, int x, int y, int transform, int anchor, Graphics g) {
        // Frame 5 with 4 columns sits at column 1, row 1, so its source rectangle starts at
        // (frameWidth, frameHeight).
        g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth, frameHeight,
                transform, x, y, anchor);
    }
}
