/*
 * Holds an editor and a category name, and when run asks HouseEditor to list that category's
 * items.
 */
package unnamed;

/** A furniture category: lists its items. */
final class CategoryAction implements Callback {
    private final HouseEditor editor;
    private final String category;

    CategoryAction(HouseEditor editor, String category) {
        this.editor = editor;
        this.category = category;
    }

    public void execute() {
        HouseEditor.showCategoryItems(editor, category);
    }
}
