/*
 * Runs HouseEditor.showCategoryMenu for its editor each time it is executed, whatever state the
 * list is in.
 */
package unnamed;

/** Closing the item list of a category goes back to the categories. */
final class ShopCloseListener implements Callback {
    private final HouseEditor editor;

    ShopCloseListener(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        HouseEditor.showCategoryMenu(editor);
    }
}
