package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Game;

/** A placed map object drawn from its {@link SpriteDef}. */
public final class MapObject extends Actor {

    public short layer;

    public short spriteId;

    /** drawRegion transform applied when drawing. */
    public byte transform;

    public MapObject() {
    }

    /**
     * z is stored in posY and actorId in layer; type and actorId are narrowed by casts.
     */
    public MapObject(int type, int x, int z, int actorId, short spriteId) {
        kind = (byte)type;
        posX = x;
        posY = z;
        layer = (short)actorId;
        this.spriteId = spriteId;
    }

    /** Draws the object if it lies within the visible area: the whole image
     *  while the house editor is open, otherwise the atlas frame. */
    public final void draw(Graphics g) {
        SpriteDef info = Assets.getSpriteDef((int) spriteId);
        // The editor draws a whole separate image rather than an atlas frame, with no Screen.scale
        // applied.
        if (Game.currentScreen == HouseEditor.instance) {
            short i = info.frameIndex;
            int x = (posX + info.offsetX) * Effect.zoom;
            int y = (posY + info.offsetY) * Effect.zoom;
            Image img = Assets.getImage(i);
            int w = img.getWidth();
            int h = img.getHeight();
            if ((x + w) * Effect.zoom < Viewport.left
                || (x - w) * Effect.zoom > Viewport.left + Game.width) return;
            if ((y + h) * Effect.zoom < Viewport.top
                || (y - h) * Effect.zoom > Viewport.top + Game.height) return;
            g.drawRegion(img, 0, 0, img.getWidth(),
                img.getHeight(), transform,
                x, y, 0);
            return;
        }
        // Each edge is tested on its own and returns early. The horizontal tests widen by drawW,
        // e.g. right uses posX+offsetX+drawW and left uses posX+offsetX-drawW.
        SpriteFrame f = Assets.frames[info.frameIndex];
        int x = (posX + info.offsetX + f.drawW) * Effect.zoom;
        if (x < Viewport.left) return;
        x = (posX + info.offsetX - f.drawW) * Effect.zoom;
        if (x > Viewport.left + Game.width) return;
        int y = (posY + f.drawH) * Effect.zoom;
        if (y < Viewport.top) return;
        y = (posY + info.offsetY - f.drawH) * Effect.zoom;
        if (y > Viewport.top + Game.height) return;
        // The drawn position is the plain offset anchor; drawW and drawH only widen the culling
        // margins.
        x = (posX + info.offsetX) * Effect.zoom;
        y = (posY + info.offsetY) * Effect.zoom;
        Image img = Assets.getAtlas((int) f.imageIndex).image;
        // Atlas coordinates scale by Screen.scale, while the destination scales by Effect.zoom.
        g.drawRegion(img, f.drawX * Screen.scale,
            f.drawY * Screen.scale,
            f.drawW * Screen.scale,
            f.drawH * Screen.scale,
            transform, x, y, 0);
    }

    public final void update() {}
}
