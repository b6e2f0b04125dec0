/*
 * When run, it asks the editor for the actions of the item under the cursor through
 * showItemActions.
 */
package unnamed;

/** "Chọn" while arranging: what to do with the item under the cursor. */
final class EditSelectAction implements Callback {
    private final HouseEditor editor;

    EditSelectAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        editor.showItemActions();
    }
}
