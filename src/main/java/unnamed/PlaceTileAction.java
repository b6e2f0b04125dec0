/*
 * Callback that tells the house editor to place its selected item at the cursor.
 */
package unnamed;

/** "Đặt" while laying tiles: puts the chosen slot's tile under the cursor. */
final class PlaceTileAction implements Callback {
    private final HouseEditor editor;

    PlaceTileAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        editor.placeSelectedItem();
    }
}
