/*
 * Callback that asks the house editor to open its menu.
 */
package unnamed;

/** The house's "Menu" soft key. */
final class OpenMenuAction implements Callback {
    private final HouseEditor editor;

    OpenMenuAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        editor.openMenu();
    }
}
