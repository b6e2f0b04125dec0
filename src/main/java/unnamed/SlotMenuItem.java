/*
 * Menu cell that paints a tile slot by drawing frame slot of the shared tile sprite sheet. The
 * frame is centred on the cell's centre and drawn with no transform.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A cell of the slot list showing the slot's tile. */
final class SlotMenuItem extends Button {
    private final int slot;

    SlotMenuItem(HouseEditor editor, String label, Callback onClick, int slot) {
        super(label, onClick);
        this.slot = slot;
    }

    public void paint(Graphics g, int cx, int cy) {
        PlayerRegistry.tileSprite.draw(slot, cx, cy, 0, Graphics.HCENTER | Graphics.VCENTER, g);
    }
}
