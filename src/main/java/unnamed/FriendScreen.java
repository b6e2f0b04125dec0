/*
 * Shows the friends in shown as menu buttons, each running ChooseFriendAction on the house editor.
 * Both the right soft key and closing the menu run execute, which shows the parent screen. friends
 * is replaced as a whole by FriendService.handle, which also sets needsRefresh and clears
 * requestState when it was 2. The screen paints only a dark green background and a title under the
 * Screen's own drawing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;

/** The friends whose house can be visited: {@link #shown} as a menu; closing it goes back. */
public final class FriendScreen extends Screen implements Callback {

    private static FriendScreen instance;
    /** Every friend (Players with id, name and house area); null until fetched. */
    public static Vector friends;
    /** The friends listed now. */
    public static Vector shown = new Vector();
    /** Set when the friends' house areas are to be fetched. */
    public static boolean needsRefresh;
    /** 2 while the house visit list waits for the friends. */
    public static int requestState;

    public static FriendScreen getInstance() {
        // Created on first use and shared afterwards.
        return instance != null ? instance : (instance = new FriendScreen());
    }

    private FriendScreen() {
        rightMenu = new Button("Trở lại", this);
    }

    /**
     * Linear scan by id; returns null when the list has not been fetched or holds no such id.
     */
    public static Player findFriend(int id) {
        for (int i = 0; friends != null && i < friends.size(); i++) {
            Player p = (Player) friends.elementAt(i);
            if (p.id == id)
                return p;
        }
        return null;
    }

    protected void openMenu() {
        Vector v = new Vector();
        for (int i = 0; i < shown.size(); i++) {
            Player p = (Player) shown.elementAt(i);
            v.addElement(new Button(p.name, new ChooseFriendAction(HouseEditor.getInstance(), p)));
        }
        Game.menu.show(v, 2);
        // The close listener is this screen, whose execute shows the parent.
        MenuList.closeListener = this;
    }

    /** Back to the screen before. */
    public void execute() {
        parent.show();
    }

    public void paint(Graphics g) {
        g.setColor(0x203818);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        Game.titleFont.drawString(g, "Nhà bạn bè", Game.screenWidth / 2, 6, 2);
        // Drawn last so the Screen's own elements sit over the background and title.
        super.paint(g);
    }
}
