/*
 * Plain data with no behaviour; all three fields start at zero.
 */
package unnamed;

/** Size and colour of a plain image of the asset tables ({@link Assets}). */
public final class ImageInfo {

    public int width;
    public int height;
    public int color;
}
