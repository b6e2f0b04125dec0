/*
 * A plain data record for one crop; frameIds holds six indices into Assets.frames, and FarmButton
 * draws index 5 as the crop's icon.
 */
package unnamed;

/** A crop: grow and wither times in minutes, prices, and its stage frames (Assets.frames; 5 is ripe). */
public final class CropInfo {
    public int id;
    public String name;
    public int growMinutes;
    public int witherMinutes;
    public int sellPrice;
    public int[] prices = new int[2];
    public short[] frameIds = new short[6];
}
