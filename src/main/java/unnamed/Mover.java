/*
 * Walks an actor towards a target point: setPosition, stop and moveTo set the target, and step
 * closes the gap by at most speed pixels on each axis per call. update simply calls step once per
 * frame. Subclasses give state its meaning and may override update.
 */
package unnamed;

/** An actor that walks towards a target point, a few pixels a frame. */
public class Mover extends Flip {

    public int targetX;
    public int targetY;
    /** 0 facing right, {@link Flip#LEFT} facing left. */
    public int direction;
    public int lastDirection;
    public GridPoint destination;
    /** What the mover is doing; its meaning is up to the subclass. */
    public int state;
    /**
     * Largest move per step on each axis, in map pixels.
     */
    public int speed = 3;

    public void setPosition(int x, int y) {
        // Setting the target together with the position stops the mover from walking back to its
        // old target.
        this.x = targetX = x;
        this.y = targetY = y;
    }

    public void stop() {
        targetX = x;
        targetY = y;
    }

    public void moveTo(GridPoint p) {
        destination = p;
        targetX = p.x;
        // The grid point's coordinates are used directly as the pixel target.
        targetY = p.y;
    }

    /** Steps towards the target; true while still moving. */
    public boolean step() {
        // Each axis is clamped on its own, so movement runs diagonally until one axis arrives:
        // from (0,0) to (10,2) at speed 3 gives (3,2), (6,2), (9,2), (10,2), and then false.
        int dx = MathUtil.clamp(targetX - x, -speed, speed);
        int dy = MathUtil.clamp(targetY - y, -speed, speed);
        x += dx;
        y += dy;
        // Facing changes only with horizontal movement, so walking straight up or down keeps the
        // last facing.
        if (dx != 0) {
            direction = dx < 0 ? LEFT : 0;
        }
        return dx != 0 || dy != 0;
    }

    public void update() {
        step();
    }
}
