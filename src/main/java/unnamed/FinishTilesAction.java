/*
 * Always leaves the tile mode and sets edit mode to -1. A saved tile x of -1 means no tile was
 * laid, so the saved tiles are dropped and nothing is sent. Otherwise the tiles go out
 * unconfirmed, and waiting stays up until the reply.
 */
package unnamed;

import main.Game;

/** "Xong" while laying tiles: leaves the tile mode and, when a tile was laid, sends the tiles (the answer comes to handleResult). */
final class FinishTilesAction implements Callback {
    private final HouseEditor editor;

    FinishTilesAction(HouseEditor editor) {
        this.editor = editor;
    }

    public void execute() {
        HouseEditor.leaveEditMode(editor);
        HouseEditor.setEditMode(editor, -1);
        if (HouseEditor.getSavedTileX(editor) == -1) {
            editor.savedTiles = null;
            return;
        }
        HouseRequests.getInstance().saveTiles(false);
        Game.showWaiting();
    }
}
