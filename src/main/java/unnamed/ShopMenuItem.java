/*
 * Menu cell that paints a shop item: the sprite image first, then the name in the title font and
 * the price one line below it, all centred on cx.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/** A cell of the shop list: the item's image over its name and price. */
final class ShopMenuItem extends Button {
    private final SpriteDef def;
    private final int height;
    private final String price;
    private final String itemName;

    ShopMenuItem(HouseEditor editor, String label, Callback onClick, SpriteDef def, int height, String price,
            String itemName) {
        super(label, onClick);
        this.def = def;
        this.height = height;
        this.price = price;
        this.itemName = itemName;
    }

    public void paint(Graphics g, int cx, int cy) {
        int fh = Game.font.getHeight();
        // y is the image's bottom edge: half the cell height below cy, less two font lines and 2
        // pixels, so the two text lines fit under it. With height 60 and fh 12, y = cy + 30 - 26 =
        // cy + 4.
        int y = cy + height / 2 - 2 * fh - 2;
        g.drawImage(Assets.getImage(def.frameIndex), cx, y, Graphics.HCENTER | Graphics.BOTTOM);
        Game.titleFont.drawString(g, itemName, cx, y, 2);
        Game.font.drawString(g, price, cx, y + fh, 2);
    }
}
