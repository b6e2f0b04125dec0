/*
 * Plain holder of byte-sized state: type, state, direction, timer, hits and level.
 */
package unnamed;

public final class StatBlock {

    public byte type;

    public byte state;
    public byte dirX;
    public byte dirY;

    public byte timer;

    public byte hits;
    public byte level;
}
