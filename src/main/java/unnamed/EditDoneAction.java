/*
 * The second check reads the selected point again, because the fire action may have put the item
 * down; if the item is still carried, edit mode stays on.
 */
package unnamed;

/** "Xong" while arranging or placing: puts down a carried item first (through the move's own fire action), then leaves. */
final class EditDoneAction implements Callback {
    private final HouseEditor editor;

    EditDoneAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        if (HouseEditor.getSelectedPoint(editor) != null)
            editor.fireAction.onClick.execute();
        if (HouseEditor.getSelectedPoint(editor) == null)
            HouseEditor.leaveEditMode(editor);
    }
}
