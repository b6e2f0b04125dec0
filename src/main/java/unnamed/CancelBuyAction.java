/*
 * Holds the house editor and, when run, ends its edit mode through HouseEditor.leaveEditMode.
 */
package unnamed;

/** "Hủy" in the purchase dialog: stops placing the item. */
final class CancelBuyAction implements Callback {
    private final HouseEditor editor;

    CancelBuyAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        HouseEditor.leaveEditMode(editor);
    }
}
