/*
 * Picks a tile slot in the house editor and sets the editor's edit mode from that slot.
 */
package unnamed;

/** A slot of the slot list: the cursor lays its tile, outlining the tiles of its side of the wall line. */
final class SelectSlotAction implements Callback {
    private final HouseEditor editor;
    private final int slot;

    SelectSlotAction(HouseEditor editor, int slot) {
        this.editor = editor;
        this.slot = slot;
    }

    public void execute() {
        HouseEditor.setSelectedIndex(editor, slot);
        // Slots at or past the solid-tile limit give mode 0, and lower ones give mode 1; with a
        // limit of 10, slot 12 gives 0.
        HouseEditor.setEditMode(editor, slot >= HouseEditor.getSolidTileLimit() ? 0 : 1);
    }
}
