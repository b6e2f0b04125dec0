/*
 * Opens the key handler's text input for the house editor, but only while Game.canvas is the shown
 * display.
 */
package unnamed;

import main.Game;

/** Opens the chat box (the chat soft key), unless it is already open. */
public final class ChatAction implements Callback {

    public void execute() {
        if (Game.canvas.isShown()) {
            KeyHandler.getInstance().open(HouseEditor.getInstance(), false);
        }
    }
}
