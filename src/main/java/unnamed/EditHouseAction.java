/*
 * When run, it shows the house editor's edit menu through showEditMenu.
 */
package unnamed;

/** "Chỉnh sửa nhà": the edit menu. */
final class EditHouseAction implements Callback {
    private final HouseEditor editor;

    EditHouseAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        editor.showEditMenu();
    }
}
