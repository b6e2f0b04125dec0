/*
 * Callback that flips an item between no transform and mirrored, then sends the server a placement
 * with the same tile as source and destination.
 */
package unnamed;

/** "Xoay": mirrors the item where it stands and tells the server. */
final class RotateItemAction implements Callback {
    private final MapObject item;

    RotateItemAction(HouseEditor editor, MapObject item) {
        this.item = item;
    }

    public void execute() {
        // Only 0 becomes MIRROR; any other transform value becomes 0.
        item.transform = (byte) (item.transform == 0 ? Flip.MIRROR : 0);
        // The from and to tiles are the same, so the server sees a change of transform in place.
        HouseRequests.getInstance().placeItem(item.spriteId, item.x / PlayerRegistry.tileSize, item.y / PlayerRegistry.tileSize, item.x / PlayerRegistry.tileSize, item.y / PlayerRegistry.tileSize,
                item.transform);
    }
}
