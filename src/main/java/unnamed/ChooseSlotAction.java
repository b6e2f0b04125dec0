/*
 * When run, it reopens the editor's slot menu through HouseEditor.openSlotMenu.
 */
package unnamed;

/** "Chọn" while laying tiles: the slot list again. */
final class ChooseSlotAction implements Callback {
    private final HouseEditor editor;

    ChooseSlotAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        HouseEditor.openSlotMenu(editor);
    }
}
