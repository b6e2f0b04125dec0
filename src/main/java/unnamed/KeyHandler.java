/*
 * Opens a 40-character MIDP TextBox over the game. Either command returns the display to the game
 * canvas, and only OK acts: the text is sent as the house password, or passed to the house editor
 * as a chat line. open stores the password flag and the editor for commandAction to read, so each
 * open replaces the previous box's context. handle decides which keys open the chat box.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import main.Game;
import main.GameMidlet;

/** Text entry in the house: a TextBox whose text goes to the chat or becomes the house password. */
public final class KeyHandler implements CommandListener {

    private static KeyHandler instance;
    /**
     * Kept as a field so commandAction can tell OK from the cancel command by identity.
     */
    private final Command ok = new Command("OK", Command.OK, 1);
    private HouseEditor listener;
    private boolean password;
    private TextBox box;

    public static KeyHandler getInstance() {
        return instance != null ? instance : (instance = new KeyHandler());
    }

    /** The right soft key while it is the chat button, or #, opens the chat box. */
    public void handle(int key, HouseEditor listener) {
        // && binds tighter than ||, so # always qualifies, while -7 qualifies only when the chat
        // button is the right soft key. Either key is ignored while the game menu or a popup is
        // open.
        if ((key == Canvas.KEY_POUND || key == -7 && listener.rightMenu == PlayerRegistry.chatButton)
                && !Game.menu.visible && Popups.top() == null)
            open(listener, false);
    }

    void open(HouseEditor listener, boolean password) {
        this.listener = listener;
        this.password = password;
        // Password boxes mask input with TextField.PASSWORD; every box starts empty.
        box = new TextBox(password ? "Mật khẩu" : "Chat", "", 40, password ? TextField.PASSWORD : TextField.ANY);
        box.addCommand(ok);
        box.addCommand(new Command("Hủy", Command.BACK, 1));
        box.setCommandListener(this);
        GameMidlet.show(box);
    }

    public void commandAction(Command c, Displayable d) {
        // The canvas comes back whichever command was chosen, so cancel only closes the box.
        GameMidlet.show(Game.canvas);
        if (c != ok)
            return;
        if (password)
            HouseRequests.getInstance().setPassword(box.getString());
        else
            listener.sendMessage(box.getString());
    }
}
