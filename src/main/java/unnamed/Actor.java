/*
 * Draws a map object by kind, at its position times Screen.scale and anchored bottom-centre. Kind
 * -3 uses FarmScreen.buyLandImage, and kind -2 uses the current frame of FarmScreen.cutSprite
 * facing the player's direction. Other kinds, or missing images, draw nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/** A map object of a kind: -2 is the tool swing, -3 the land-for-sale marker. */
public class Actor extends Effect {

    public int width;

    public Actor() {
    }

    public Actor(int kind, int x, int y, int width) {
        this.kind = (byte) kind;
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public void paint(Graphics g) {
        int s = Screen.scale;
        if (kind == -3 && FarmScreen.buyLandImage != null) {
            g.drawImage(FarmScreen.buyLandImage, x * s, y * s, Graphics.HCENTER | Graphics.BOTTOM);
        } else if (kind == -2 && FarmScreen.cutSprite != null && FarmScreen.actionFrame >= 0) {
            SpriteSheet sp = FarmScreen.cutSprite;
            sp.draw(FarmScreen.actionFrame % sp.frameCount, x * s, y * s, GameMidlet.player.direction,
                    Graphics.HCENTER | Graphics.BOTTOM, g);
        }
    }
}
