/*
 * Sells a placed house item: the editor releases its footprint, a waiting popup shows, and a sell
 * request goes out with the sprite id and tile coordinates.
 */
package unnamed;

import main.Game;

/** "Bán": frees the item's cells (while it is still placed) and sells it; the server's answer takes it away (removeItem). */
final class SellItemAction implements Callback {
    private final HouseEditor editor;
    private final MapObject item;

    SellItemAction(HouseEditor editor, MapObject item) {
        this.editor = editor;
        this.item = item;
    }

    public void execute() {
        HouseEditor.releaseFootprint(editor, item);
        Game.showWaiting();
        // Pixel position divided by tile size gives the tile; x 72 with 24-pixel tiles is column
        // 3.
        HouseRequests.getInstance().sell(item.spriteId, item.x / PlayerRegistry.tileSize, item.y / PlayerRegistry.tileSize);
    }
}
