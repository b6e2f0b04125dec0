/*
 * Starts tile laying: it clears the saved cursor tile and turns editing on. It then requests the
 * slot list when none is held, or opens the slot menu for the list already held.
 */
package unnamed;

/** "lát gạch, sơn tường": the slot list (fetched once), then the cursor lays tiles. */
final class PaintTilesAction implements Callback {
    private final HouseEditor editor;

    PaintTilesAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        // -1 in both coordinates means no tile is saved yet.
        HouseEditor.setSavedTileX(editor, -1);
        HouseEditor.setSavedTileY(editor, -1);
        HouseEditor.setEditing(editor, true);
        if (HouseEditor.getSlots(editor) == null)
            editor.requestSlots();
        else
            HouseEditor.openSlotMenu(editor);
    }
}
