/*
 * Choosing the entry calls HouseEditor.startEditing with the editor captured at construction.
 */
package unnamed;

/** "Chuyển, bán đồ": the cursor picks placed items. */
final class ArrangeItemsAction implements Callback {
    private final HouseEditor editor;

    ArrangeItemsAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        HouseEditor.startEditing(editor);
    }
}
