/*
 * Purchase-dialog callback that sends a buy for the definition at the cursor tile, then shows the
 * category's item list again.
 */
package unnamed;

/** "lượng" in the purchase dialog: buys the item at the cursor with lượng, then lists its category again. */
final class PayGoldAction implements Callback {
    private final HouseEditor editor;
    private final SpriteDef def;
    private final String category;

    PayGoldAction(HouseEditor editor, SpriteDef def, String category) {
        this.editor = editor;
        this.def = def;
        this.category = category;
    }

    public void execute() {
        // The final 1 is the payment kind; the coin variant sends 0 with the same other arguments.
        HouseRequests.getInstance().buy(def.id, HouseEditor.getCursorTileX(editor), HouseEditor.getCursorTileY(editor), 1);
        HouseEditor.showCategoryItems(editor, category);
    }
}
