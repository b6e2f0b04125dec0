/*
 * Represents a walking player with money, experience and farm data on top of Mover. Each frame,
 * updateWalk turns held arrow keys or a map tap into a target clamped to the map. update then
 * steps towards that target and switches the pose between standing and walking. Map size and tile
 * size come from PlayerRegistry's static state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Game;

/** A player on the map: the local one is {@code GameMidlet.player}. */
public class Player extends Mover {

    /** money[0] xu, money[1] lượng. */
    public int[] money = new int[2];
    public int xp;
    /** House area, -1 until the server tells it. */
    public byte area = -1;
    public int farmId;
    /** 0 free to walk, -1 busy with an action. */
    public int walkState;
    /** 0 standing, 1 walking, 6 working. */
    public byte pose;
    public int pathX = -1;
    public int pathY = -1;
    public int action;
    public String nameKey;

    public void loadName(String key) {
        // The key is stored straight into the name drawn over the player; nameKey is left
        // untouched.
        name = key;
    }

    public void setPose(byte pose) {
        this.pose = pose;
    }

    public void setCoins(int coins) {
        money[0] = coins;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    /** Sets the walk target from the arrow keys or a tap on the map. */
    public void updateWalk() {
        // Keys take priority over a tap, left over right and up over down; each frame the target
        // is one step ahead, so the player keeps moving while a key is held.
        int dx = Game.keyHeld[4] ? -speed : Game.keyHeld[6] ? speed : 0;
        int dy = Game.keyHeld[2] ? -speed : Game.keyHeld[8] ? speed : 0;
        if (dx != 0 || dy != 0) {
            targetX = x + dx;
            targetY = y + dy;
        } else if (Game.tapped) {
            // Screen to map units: add the viewport scroll, then divide by the scale; pointer 50
            // with viewport 150 at scale 2 gives 100.
            targetX = (Game.pointerX + Viewport.x) / Screen.scale;
            targetY = (Game.pointerY + Viewport.y) / Screen.scale;
        }
        int w = PlayerRegistry.width * PlayerRegistry.tileSize;
        int h = PlayerRegistry.height * PlayerRegistry.tileSize;
        // A tile in from the right edge, so that the farm's cell in front of the player stays on the map
        targetX = MathUtil.clamp(targetX, 0, w > 0 ? w - PlayerRegistry.tileSize : targetX);
        // With a 10-row map the lowest y is 239; when the map has no size yet, the upper limit is
        // the target itself, so only negatives are clamped.
        targetY = MathUtil.clamp(targetY, 0, h > 0 ? h - 1 : targetY);
    }

    /** A plain figure standing on (x, y). */
    public void paint(Graphics g) {
        int s = Screen.scale;
        g.setColor(0x2050c0);
        // A 12 by 22 rounded box centred on x with its bottom on y, all multiplied by the screen
        // scale.
        g.fillRoundRect((x - 6) * s, (y - 22) * s, 12 * s, 22 * s, 6, 6);
    }

    public void update() {
        boolean moving = step();
        if (moving) {
            // Any movement sets pose 1, even over pose 6; stopping resets only pose 1, so a pose
            // set while standing is kept.
            pose = 1;
        } else if (pose == 1) {
            pose = 0;
        }
    }
}
