/*
 * A two-step callback held per shop item. The first run puts the editor into placing mode with the
 * item selected. Every run after that buys the item.
 */
package unnamed;

/** An item of the shop list. Run from the list, the cursor carries the item; run again (its fire
 *  key "Đặt") it checks the place and offers the purchase. */
final class ShopItemAction implements Callback {
    private final HouseEditor editor;
    private final int defIndex;
    private final String category;
    private boolean carried;

    ShopItemAction(HouseEditor editor, int defIndex, String category) {
        this.editor = editor;
        this.defIndex = defIndex;
        this.category = category;
    }

    public void execute() {
        if (carried) {
            HouseEditor.buyItem(editor, defIndex, category);
            return;
        }
        // carried is only ever set, never cleared, so every later run of this instance buys;
        // carrying the item again needs a new instance.
        carried = true;
        HouseEditor.startEditing(editor);
        HouseEditor.setPlacing(editor, true);
        HouseEditor.setSelectedIndex(editor, defIndex);
        // The fire key now points back at this same instance, and that is how the second run
        // reaches the buy branch.
        editor.fireAction = new Button("Đặt", this);
    }
}
