/*
 * Acts as the hub of the game: the left soft key opens the main menu, fire cycles the focused
 * player, and choose dispatches every menu number. Those numbers come both from the entries built
 * here and from friend-farm buttons numbered FRIEND_FARM plus the friend's id. Showing the screen
 * reloads map 25 only when another map is loaded. Each frame, movement, tap selection and drawing
 * go to Game.world, with overlays over the scene and the Screen's own controls last.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Game;
import main.GameMidlet;

/** The first screen: the town map (map 25) the player walks on, with the game's main menu. */
public final class MapScreen extends Screen {

    private static MapScreen instance;

    /** Main menu choices from this number on visit the farm of player (choice - FRIEND_FARM). */
    static final int FRIEND_FARM = 100;

    /** A friend's house to visit once the tile map has arrived, -1 for none. */
    public static int pendingVisitId = -1;

    /**
     * -1 reaches openMenu through choose.
     */
    public Button menuButton = new Button("Menu", new MainMenuAction(-1));
    /** Focuses the next player on the map. */
    public Button selectButton = new Button("Chọn", new MainMenuAction(-2));

    public static MapScreen getInstance() {
        if (instance == null) {
            instance = new MapScreen();
        }
        return instance;
    }

    private MapScreen() {
        leftMenu = menuButton;
        fireAction = selectButton;
    }

    public void show() {
        // Coming from another map places the player at the town's first spawn; staying on map 25
        // keeps their position.
        if (PlayerRegistry.mapId != 25) {
            MapManager.getInstance().enterMap(25, 0);
        }
        super.show();
    }

    public void updateMenus() {
        // The right soft key is the shared chat button.
        rightMenu = PlayerRegistry.chatButton;
    }

    /** Forgets the placed objects of the map left behind. */
    public void reset() {
        PlayerRegistry.objects.removeAllElements();
        PlayerRegistry.selectedActor = null;
    }

    protected void openMenu() {
        // Each name's index is its choice number in choose, so reordering names changes what each
        // entry does.
        String[] names = { "Nông trại của tôi", "Nông trại bạn bè", "Nhà khu 1", "Nhà khu 2", "Vòng quay may mắn",
                "Nạp xu qua SMS", "Cửa hàng nông trại" };
        Vector v = new Vector();
        for (int i = 0; i < names.length; i++) {
            v.addElement(new Button(names[i], new MainMenuAction(i)));
        }
        Game.menu.show(v, 0);
    }

    /** Runs main menu entry i; -1 opens the menu, -2 focuses the next player. An entry that goes to a
     *  farm or a house leaves the farm the player is on first. */
    static void choose(int i) {
        // Only entries that load a farm or a house leave the current farm; for example, choice 105
        // on a FarmScreen exits it before requesting the farm of player 5.
        if ((i == 0 || i == 2 || i == 3 || i >= FRIEND_FARM) && Game.currentScreen instanceof FarmScreen) {
            new ExitFarmAction((FarmScreen) Game.currentScreen).execute();
        }
        switch (i) {
        case -1:
            getInstance().openMenu();
            break;
        case -2:
            int n = PlayerRegistry.players.size();
            // Wraps around the players; for example, with 3 players, focus 2 goes to 0 and -1 goes
            // to 0. With no players, focus becomes -1.
            PlayerRegistry.focusIndex = n == 0 ? -1 : (PlayerRegistry.focusIndex + 1) % n;
            break;
        case 0:
            FarmService.getInstance().requestFarm(GameMidlet.player.id);
            break;
        case 1:
            Vector friends = FriendScreen.friends;
            // FriendService.handle does not reopen this menu, so the entry must be chosen again
            // once the list has arrived.
            if (friends == null) {
                FriendService.getInstance().requestFriends();
                Game.showMessage("Đang tải danh sách bạn bè.");
                break;
            }
            Vector v = new Vector();
            for (int k = 0; k < friends.size(); k++) {
                Player p = (Player) friends.elementAt(k);
                v.addElement(new Button(p.name, new MainMenuAction(FRIEND_FARM + p.id)));
            }
            Game.menu.show(v, 0);
            break;
        case 2:
        case 3:
            // Entries 2 and 3 pass 0 and 1 to showHouseOptions.
            HouseEditor.getInstance().showHouseOptions(i - 2);
            break;
        case 4:
            LuckyWheelScreen.getInstance().show(Game.currentScreen, (short) 1);
            break;
        case 5:
            Controller.getInstance().requestTopUp();
            break;
        case 6:
            FarmService.getInstance().requestShop();
            break;
        default:
            // Numbers from FRIEND_FARM up are friends' farms; for example, 142 requests the farm
            // of player 42.
            FarmService.getInstance().requestFarm(i - FRIEND_FARM);
        }
    }

    public void update() {
        Game.world.update();
    }

    public void handleInput() {
        super.handleInput();
        Game.world.handleInput();
        // The walk is stepped from input handling, and update moves the rest of the world.
        GameMidlet.player.updateWalk();
    }

    public void paint(Graphics g) {
        // Ground first, since it sets the camera translation the objects are drawn in.
        Game.world.paintGround(g);
        Game.world.paintObjects(g);
        Game.paintOverlay(g);
        PlayerRegistry.paintOverlay(g);
        super.paint(g);
    }
}
