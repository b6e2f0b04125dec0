/*
 * A menu or shop cell that picks its icon from the icon number and draws it centred on (cx, cy). A
 * crop is found through GameData and drawn from its ripe frame; eggs, milk and coins have fixed
 * images, and ids from 99 cycle through the frames of vpSprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/** A farm menu cell or shop row: the icon of an item id and, in the shop, a line of text. */
class FarmButton extends Button {
    /** Below 50 a crop, 50 eggs, 51 milk, 99 tilling, 100 water, 101.. supplies and tools, -1 coins. */
    int icon;
    String text = "";

    FarmButton(String label, Callback onClick, int icon) {
        super(label, onClick);
        this.icon = icon;
    }

    /** A stored slot: its icon, name and count. */
    FarmButton(String label, Callback onClick, RecordSlot r) {
        this(label, onClick, r.id);
        // A slot button shows the name and count, for example "Carrot (3)", and takes the slot id
        // as its icon.
        text = r.name + " (" + r.count + ")";
    }

    static String prices(int xu, int luong) {
        // Formats xu as currency 0 and lượng as currency 1, joined by " / ".
        return Game.formatPrice(xu, 0, true) + " / " + Game.formatPrice(luong, 1, true);
    }

    public void paint(Graphics g, int cx, int cy) {
        int a = Graphics.HCENTER | Graphics.VCENTER;
        // The crop lookup comes first, so any id that GameData knows as a crop is drawn as a crop
        // before the fixed cases.
        CropInfo c = GameData.findCrop(icon);
        if (c != null) {
            SpriteFrame f = Assets.frames[c.frameIds[5]];
            // Subtracting half the scaled frame size centres the frame, since draw takes its
            // top-left corner.
            f.draw(g, cx - f.drawW * Screen.scale / 2, cy - f.drawH * Screen.scale / 2, 0);
        } else if (icon == 50) {
            g.drawImage(FarmScreen.chickenImages[1], cx, cy, a);
        } else if (icon == 51) {
            FarmScreen.tsSprite.draw(0, cx, cy, 0, a, g);
        } else if (icon == -1) {
            g.drawImage(FarmScreen.coinImage, cx, cy, a);
        } else if (icon >= 99 && FarmScreen.vpSprite != null) {
            // The modulo wraps ids past the sprite's frames: with 4 frames, icon 105 draws frame 6
            // % 4 = 2. Nothing is drawn while vpSprite is null.
            FarmScreen.vpSprite.draw((icon - 99) % FarmScreen.vpSprite.frameCount, cx, cy, 0, a, g);
        }
    }
}
