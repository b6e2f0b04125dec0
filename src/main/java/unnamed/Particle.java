/*
 * Mutable state holder for one particle, created at a position with every other field zero and
 * onLand null.
 */
package unnamed;

/** One particle of an effect; what each field means is up to its effect. */
public final class Particle {

    public int x;
    public int y;
    public int age;
    public int kind;
    public int level;
    public int speed;
    public int drift;
    public int phase;
    public int velocityX;
    public int velocityY;
    public int width;
    public int height;
    /** Where a thrown particle lands; {@link #onLand} runs then. */
    public int groundY;
    /**
     * Callback for the landing; it stays null until an effect sets it.
     */
    public Callback onLand;

    public Particle(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
