/*
 * A cow or pig starts at a random world pixel, x from 288 and y from 48, in steps of 4; trough 1
 * is the spot used for milk.
 */
package unnamed;

/** A cow (kind 51) or a pig (kind 52); the cows' milk waits at spot. */
public final class Cow extends Animal {
    /** 1 while some cow has milk to collect. */
    public static int hasProduct;
    public static GridPoint spot = troughs[1];

    public Cow(int id, byte kind) {
        super(288 + MathUtil.randomIndex(126) * 4, 48 + MathUtil.randomIndex(30) * 4, id, kind);
    }
}
