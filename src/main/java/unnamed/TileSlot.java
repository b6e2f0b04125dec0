/*
 * Plain public data for one tile slot; name starts at null, and price and currency start at 0
 * until they are set.
 */
package unnamed;

/** A tile of the house tile map as a slot to buy: a tile value indexes the slots. Price and currency
 *  both -1: the tile is not for sale and cannot be laid over. */
public final class TileSlot {
    public String name;
    public int price;
    public byte currency;
}
