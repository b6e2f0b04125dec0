/*
 * Collects the calls HouseRequests.handle makes after parsing each house reply, so the parsing
 * stays apart from the screen. HouseEditor.getInstance() is the only receiver.
 */
package unnamed;

import java.util.Vector;

/** What the house replies ({@link HouseRequests#handle}) call on the house screen. */
public interface HouseListener {
    /** kind 0: signed in, value the player's house area, version the server's tile map version;
     *  kind 1: players carries the friends' house areas. */
    void handleReply(int kind, int value, short version, Vector players);

    /**
     * Called with the slots of reply -43: name, price and currency for each.
     */
    void setSlots(TileSlot[] slots);

    /**
     * data is the rest of reply -73, and solidLimit is the short read before it.
     */
    void saveTileMap(byte[] data, int solidLimit);

    /**
     * tiles holds width cells to a row. Item positions are in pixels (cell times tileSize), and
     * players carry id, name and position.
     */
    void loadHouse(byte houseType, int houseId, short[] tiles, byte width, Vector items, Vector players);

    void addItem(MapObject item);

    /** item carries tile coordinates. */
    void removeItem(MapObject item);

    /** 0 a question on the new tiles, 1 a report, 2 a refusal. */
    void handleResult(short result, String message);
}
