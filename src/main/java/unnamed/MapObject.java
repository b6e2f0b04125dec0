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
     * z is stored in y and actorId in layer; type and actorId are narrowed by casts.
     */
    public MapObject(int type, int x, int z, int actorId, short spriteId) {
        kind = (byte)type;
        this.x = x;
        this.y = z;
        layer = (short)actorId;
        this.spriteId = spriteId;
    }

    /** Draws the object if it lies within the visible area: the whole image
     *  while the house editor is open, otherwise the atlas frame. */
    public final void draw(Graphics g) {
        SpriteDef info = Assets.getItemDef(spriteId);
        // The editor draws a whole separate image rather than an atlas frame, with no Screen.scale
        // applied.
        if (Game.currentScreen == HouseEditor.instance) {
            short i = info.frameIndex;
            int x = (this.x + info.offsetX) * Screen.scale;
            int y = (this.y + info.offsetY) * Screen.scale;
            Image img = Assets.getImage(i);
            int w = img.getWidth();
            int h = img.getHeight();
            if (x + w < Viewport.x
                || x - w > Viewport.x + Game.screenWidth) return;
            if (y + h < Viewport.y
                || y - h > Viewport.y + Game.screenHeight) return;
            g.drawRegion(img, 0, 0, img.getWidth(),
                img.getHeight(), transform,
                x, y, 0);
            return;
        }
        // Each edge is tested on its own and returns early. The horizontal tests widen by drawW,
        // e.g. right uses x+offsetX+drawW and left uses x+offsetX-drawW.
        SpriteFrame f = Assets.frames[info.frameIndex];
        int x = (this.x + info.offsetX + f.drawW) * Screen.scale;
        if (x < Viewport.x) return;
        x = (this.x + info.offsetX - f.drawW) * Screen.scale;
        if (x > Viewport.x + Game.screenWidth) return;
        int y = (this.y + info.offsetY + f.drawH) * Screen.scale;
        if (y < Viewport.y) return;
        y = (this.y + info.offsetY - f.drawH) * Screen.scale;
        if (y > Viewport.y + Game.screenHeight) return;
        // The drawn position is the plain offset anchor; drawW and drawH only widen the culling
        // margins.
        x = (this.x + info.offsetX) * Screen.scale;
        y = (this.y + info.offsetY) * Screen.scale;
        Image img = Assets.getAtlas(f.imageIndex).image;
        // Atlas coordinates and the destination both scale by Screen.scale.
        g.drawRegion(img, f.drawX * Screen.scale,
            f.drawY * Screen.scale,
            f.drawW * Screen.scale,
            f.drawH * Screen.scale,
            transform, x, y, 0);
    }

    public final void update() {}
}
