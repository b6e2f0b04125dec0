/*
 * Moves a house item in two runs of the same instance, and the editor's selected point tells the
 * two apart. The first run picks the item up: it frees the item's cells, puts the cursor on the
 * item, and makes this action the fire key. The second run puts the item down at the cursor, as
 * long as checkPlacement does not refuse the spot. It then re-sorts the drawing order, reports the
 * move from the old tile to the new one to the server, and restores the editor's normal fire key.
 */
package unnamed;

/** "Di chuyển": the cursor carries the item, its cells freed. Run again (its fire key "Đặt") it puts
 *  the item down at the cursor when it may stand there, and tells the server. */
final class MoveItemAction implements Callback {
    private final HouseEditor editor;
    private final int index;
    private final MapObject item;

    MoveItemAction(HouseEditor editor, int index, MapObject item) {
        this.editor = editor;
        this.index = index;
        this.item = item;
    }

    public void execute() {
        // The selected point is both the phase flag and the tile the item was lifted from, which
        // the server message needs later.
        GridPoint from = HouseEditor.getSelectedPoint(editor);
        SpriteDef def = Assets.getItemDef(item.spriteId);
        if (from == null) {
            HouseEditor.releaseFootprint(editor, item);
            // Pixel position to tile: x = 72 with 24-pixel tiles gives tile 3.
            HouseEditor.setSelectedPoint(editor, new GridPoint(item.x / PlayerRegistry.tileSize, item.y / PlayerRegistry.tileSize));
            HouseEditor.setSelectedIndex(editor, Assets.itemDefs.indexOf(def));
            HouseEditor.setMovingIndex(editor, index);
            // The fire key now runs this same instance, so the next press takes the put-down
            // branch.
            editor.fireAction = new Button("Đặt", this);
            return;
        }
        // When the check returns true, nothing changes: the item stays carried and the player can
        // move the cursor and press again.
        if (HouseEditor.checkPlacement(editor, def))
            return;
        item.x = HouseEditor.getCursorTileX(editor) * PlayerRegistry.tileSize;
        item.y = HouseEditor.getCursorTileY(editor) * PlayerRegistry.tileSize;
        if (HouseEditor.checkWallEdge(editor, item))
            item.y++;
        HouseEditor.markFootprint(item);
        // Re-sorted so the item draws at its new depth among the other objects.
        PlayerRegistry.sortByDepth(PlayerRegistry.objects);
        HouseRequests.getInstance().placeItem(item.spriteId, from.x, from.y, item.x / PlayerRegistry.tileSize, item.y / PlayerRegistry.tileSize, item.transform);
        // Clearing the moving and selected state returns the editor to normal selection, and the
        // selected point goes back to null for the next move.
        HouseEditor.setMovingIndex(editor, -1);
        HouseEditor.setSelectedIndex(editor, -1);
        HouseEditor.setSelectedPoint(editor, null);
        editor.fireAction = new Button("Chọn", new EditSelectAction(editor));
    }
}
