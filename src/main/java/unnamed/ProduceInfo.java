/*
 * Plain data for one animal type, with two price entries and the product it yields.
 */
package unnamed;

/** An animal type (kind 50..53): prices, time to grow up, and its product. */
public final class ProduceInfo {
    public int kind;
    public String name;
    public int growMinutes;
    public String productName;
    public int productPrice;
    public int[] prices = new int[2];
}
