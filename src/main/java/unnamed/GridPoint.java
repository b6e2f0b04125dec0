/*
 * A mutable x, y pair; the no-argument constructor leaves both at zero.
 */
package unnamed;

/** A cell or pixel position. */
public final class GridPoint {

    public int x;
    public int y;

    public GridPoint() {
    }

    public GridPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
