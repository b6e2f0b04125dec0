/*
 * When the entry runs, it opens HouseEditor's category menu for the editor captured at
 * construction.
 */
package unnamed;

/** "Mua đồ": the furniture categories. */
final class BuyItemsAction implements Callback {
    private final HouseEditor editor;

    BuyItemsAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        HouseEditor.showCategoryMenu(editor);
    }
}
