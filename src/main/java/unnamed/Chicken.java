/*
 * A chicken starts at a random world pixel, x from 288 and y from 48, moving in steps of 4 from
 * MathUtil.randomIndex; trough 0 is its spot.
 */
package unnamed;

/** A chicken (kind 50); its eggs wait in the nest at spot. */
public final class Chicken extends Animal {
    /** 1 while some chicken has eggs to collect. */
    public static int hasProduct;
    public static GridPoint spot = troughs[0];

    public Chicken(int id) {
        super(288 + MathUtil.randomIndex(126) * 4, 48 + MathUtil.randomIndex(30) * 4, id, (byte) 50);
    }
}
