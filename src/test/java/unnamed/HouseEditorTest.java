/*
 * Tests house editing from the map screen against a local GameServer: going home, visiting a
 * friend, the house menu, buying and placing items, laying tiles, arranging items, the stored tile
 * map and chat. Each test starts with a signed-in player and a new HouseEditor. start() deletes
 * the avatarTileMap record store and clears the static singletons left by earlier tests. Menus are
 * read and clicked through menu(), labels() and choose(), and the cursor is set directly, so tests
 * act without drawing. Server replies arrive only while GameServerTest.await polls the connection.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import main.Game;
import main.GameMidlet;
import stubserver.GameServer;

/** Each house job from the map screen against the stand-in, and the placement and tile rules. */
public class HouseEditorTest {

    private GameServer server;
    private HouseEditor e;

    @Before
    public void start() throws Exception {
        TestSupport.init();
        // Deleting a store that does not exist throws, and that case is ignored, so the first run
        // and later runs start the same way.
        try {
            RecordStore.deleteRecordStore("avatarTileMap");
        } catch (Exception x) {
        }
        Connection.process();
        Popups.closeAll();
        // Keys, world, the editor singleton and the friend list are static and shared between
        // tests, so each is reset before sign-in.
        Game.clearKeys();
        Game.world = MapManager.getInstance();
        HouseEditor.instance = null;
        FriendScreen.friends = null;
        GameMidlet.player = new Player();
        int port = GameServerTest.freePort();
        server = GameServer.start(port);
        assertTrue(Connection.open("socket://127.0.0.1:" + port, "Tí"));
        // Sign-in must finish before getInstance, so the editor is built against a connected,
        // identified player.
        GameServerTest.await(() -> GameMidlet.player.id == 1 && Popups.waiting == null);
        e = HouseEditor.getInstance();
    }

    @After
    public void stop() throws Exception {
        Connection.close();
        server.stop();
    }

    /**
     * Reads MenuList's private items by reflection. A hidden menu counts as empty, so labels()
     * gives "" and choose() throws when no menu is open.
     */
    static Vector menu() throws Exception {
        Field f = MenuList.class.getDeclaredField("items");
        f.setAccessible(true);
        return Game.menu.visible ? (Vector) f.get(Game.menu) : new Vector();
    }

    /**
     * Each label is followed by ';', so two buttons give "Về nhà;Vào nhà bạn bè;" and an empty or
     * hidden menu gives "".
     */
    static String labels() throws Exception {
        String s = "";
        for (int i = 0; i < menu().size(); i++)
            s += ((Button) menu().elementAt(i)).label + ";";
        return s;
    }

    /**
     * Game.menu is one shared object, so it is closed before the click runs; closing it afterwards
     * would hide the submenu that many clicks open, such as the category list after 'Ghế'.
     */
    static void choose(int i) throws Exception {
        Button b = (Button) menu().elementAt(i);
        Game.menu.close();
        b.onClick.execute();
    }

    /**
     * Option 0 of showHouseOptions(1) is 'Về nhà'; the wait ends when the editor is the current
     * screen and no request is pending.
     */
    private void goHome() throws Exception {
        e.showHouseOptions(1);
        choose(0);
        GameServerTest.await(() -> Game.currentScreen == e && Popups.waiting == null);
    }

    private void cursor(int x, int y) {
        HouseEditor.setCursorTileX(e, x);
        HouseEditor.setCursorTileY(e, y);
    }

    /**
     * cells is row-major with 10 columns, so cell(2, 4) reads index 42.
     */
    private static int cell(int x, int y) {
        return PlayerRegistry.cells[y * 10 + x];
    }

    @Test(timeout = 20000)
    public void goHomeLoadsTheHouseWithItsItemsAndThePlayerAtTheDoor() throws Exception {
        // The house is map 69 with two objects and the player at (120, 306). The first item's cell
        // (2, 4) holds 38 and turns to 39 once that item is removed.
        e.showHouseOptions(1);
        assertEquals("Về nhà;Vào nhà bạn bè;", labels());
        goHome();
        assertEquals(69, PlayerRegistry.mapId);
        assertEquals(2, PlayerRegistry.objects.size());
        assertEquals(38, cell(2, 4));
        assertEquals(120, GameMidlet.player.x);
        assertEquals(306, GameMidlet.player.y);
        assertEquals(21, cell(4, 13));
        e.removeItem(new MapObject(0, 2, 4, 0, (short) 500));
        assertEquals("the only item's cells are freed", 39, cell(2, 4));
    }

    @Test(timeout = 20000)
    public void visitListHasOnlyFriendsOfTheAreaAndLoadsTheChosenHouse() throws Exception {
        // With argument 0 no friend is in this area. With 1, the second option opens FriendScreen
        // listing only 'Bạn Hiền', and choosing it loads that house, where tile index 33 is 2 and
        // player 2 is present.
        e.showHouseOptions(0);
        GameServerTest.await(() -> "Không có bạn trong khu này.".equals(GameServerTest.shown()));
        Popups.closeAll();
        e.showHouseOptions(1);
        choose(1);
        GameServerTest.await(() -> Game.currentScreen == FriendScreen.getInstance() && Game.menu.visible);
        assertEquals("Bạn Hiền;", labels());
        choose(0);
        GameServerTest.await(() -> Game.currentScreen == e && Popups.waiting == null);
        assertEquals(2, PlayerRegistry.tiles[3 * 10 + 3]);
        assertNotNull(PlayerRegistry.findPlayer(2));
    }

    @Test(timeout = 20000)
    public void houseMenuKicksOnlyWhileSomeoneVisitsSetsPasswordAndLeaves() throws Exception {
        goHome();
        e.leftMenu.onClick.execute();
        // 'Đuổi' is listed only while player 2 is in the house. After the kick it is gone, so
        // 'Thoát' moves from index 3 to index 2, and leaving returns to MapScreen on map 25.
        assertEquals("Chỉnh sửa nhà;Đuổi;Đặt mật khẩu;Thoát;", labels());
        choose(1);
        assertEquals("Bạn Hiền;", labels());
        choose(0);
        GameServerTest.await(() -> PlayerRegistry.findPlayer(2) == null);
        HouseRequests.getInstance().setPassword("123");
        GameServerTest.await(() -> "Đã đặt mật khẩu.".equals(GameServerTest.shown()));
        Popups.closeAll();
        e.leftMenu.onClick.execute();
        assertEquals("Chỉnh sửa nhà;Đặt mật khẩu;Thoát;", labels());
        choose(2);
        assertSame(MapScreen.getInstance(), Game.currentScreen);
        assertEquals(25, PlayerRegistry.mapId);
    }

    @Test(timeout = 20000)
    public void buyingChecksThePlaceThenPaysAndTheItemAppears() throws Exception {
        goHome();
        // Buying goes menu, category, item, then cursor. (2, 4) is refused because the first item
        // occupies it. (6, 8) asks for confirmation, and accepting it pays (money becomes 4800),
        // adds a third object, marks the cell 38 and reopens the menu.
        e.showEditMenu();
        choose(0);
        assertEquals("Ghế;Bàn;Giường;Trang trí;", labels());
        choose(0);
        assertEquals(2, menu().size());
        choose(0);
        cursor(2, 4);
        e.fireAction.onClick.execute();
        assertEquals("Bạn không được đặt ở đây.", GameServerTest.shown());
        Popups.closeAll();
        cursor(6, 8);
        e.fireAction.onClick.execute();
        Popups.top().leftMenu.onClick.execute();
        GameServerTest.await(() -> PlayerRegistry.objects.size() == 3);
        assertEquals(4800, GameMidlet.player.money[0]);
        assertEquals(38, cell(6, 8));
        assertTrue(Game.menu.visible);
    }

    @Test(timeout = 20000)
    public void wallItemsHangOnlyUnderTheWallAndNotTwiceOnACell() throws Exception {
        goHome();
        // checkPlacement returns true when it refuses and shows why: (3, 2) already has an item
        // and (3, 5) is away from the wall. (3, 0) is also refused, and (4, 2) is accepted.
        SpriteDef picture = Assets.getItemDef(504);
        cursor(3, 2);
        assertTrue(HouseEditor.checkPlacement(e, picture));
        assertEquals("Đã có vật phẩm", GameServerTest.shown());
        cursor(3, 5);
        assertTrue(HouseEditor.checkPlacement(e, picture));
        assertEquals("Phải đặt sát tường.", GameServerTest.shown());
        cursor(3, 0);
        assertTrue(HouseEditor.checkPlacement(e, picture));
        cursor(4, 2);
        assertFalse(HouseEditor.checkPlacement(e, picture));
        // An item added at pixel (96, 48) marks cell (4, 2), index 24.
        MapObject table = new MapObject(0, 96, 48, 0, (short) 502);
        e.addItem(table);
        assertEquals("a floor item on the wall edge draws one pixel lower", 49, table.y);
        assertEquals(48, cell(4, 2));
    }

    /**
     * Selects a tile slot, moves the cursor and fires, which lays the tile only where that tile
     * may go.
     */
    private void layTile(int slot, int x, int y) {
        new SelectSlotAction(e, slot).execute();
        cursor(x, y);
        e.fireAction.onClick.execute();
    }

    @Test(timeout = 20000)
    public void tilesGoOnTheirSideOfTheWallAndTheServerConfirms() throws Exception {
        // The tiles menu has 8 entries. tiles is indexed y*10+x, so (3, 5) is 53 and (3, 0) is 3:
        // tile 1 lays at 53 but is refused at 3, and tile 6 is accepted at 3. Saving asks for
        // agreement, charges the player (money 4650), and the next tick puts chat back on the
        // right key.
        goHome();
        e.showEditMenu();
        choose(1);
        GameServerTest.await(() -> Game.menu.visible);
        assertEquals(8, menu().size());
        layTile(1, 3, 5);
        layTile(1, 3, 0);
        assertEquals("Bạn không được đặt ở đây.", GameServerTest.shown());
        Popups.closeAll();
        layTile(6, 3, 0);
        assertEquals(1, PlayerRegistry.tiles[53]);
        assertEquals(6, PlayerRegistry.tiles[3]);
        e.rightMenu.onClick.execute();
        GameServerTest.await(() -> GameServerTest.shown() != null && GameServerTest.shown().endsWith("Đồng ý?"));
        Popups.top().leftMenu.onClick.execute();
        GameServerTest.await(() -> "Đã lưu nhà.".equals(GameServerTest.shown()));
        assertEquals(4650, GameMidlet.player.money[0]);
        assertEquals(1, PlayerRegistry.tiles[53]);
        Game.tick();
        assertSame("chat is back on the right soft key", PlayerRegistry.chatButton, e.rightMenu);
    }

    @Test(timeout = 20000)
    public void refusedTilesPutTheOldOnesBack() throws Exception {
        goHome();
        new PaintTilesAction(e).execute();
        GameServerTest.await(() -> Game.menu.visible);
        layTile(3, 3, 5);
        server.players[0].money[1] = 0;
        e.rightMenu.onClick.execute();
        GameServerTest.await(() -> "Bạn không đủ tiền.".equals(GameServerTest.shown()));
        assertEquals(0, PlayerRegistry.tiles[53]);
    }

    @Test(timeout = 20000)
    public void arrangeMovesRotatesAndSellsAnItem() throws Exception {
        goHome();
        new ArrangeItemsAction(e).execute();
        // With the house offset by 40 pixels, a tap at x 300 must land on column 9.
        Viewport.x = -40; // a house narrower than the screen is centred in it
        Game.pointerX = 300;
        Game.pointerY = 100;
        Game.tapped = true;
        e.handleInput();
        assertEquals("a tap right of the house", 9, HouseEditor.getCursorTileX(e));
        Viewport.x = 0;
        cursor(3, 2);
        e.fireAction.onClick.execute();
        assertTrue("the menu stays on the screen", Game.menu.y >= 0);
        // On (2, 4) the item menu opens. After 'Di chuyển', key 6 moves the item one column: (2,
        // 4) becomes 39 and (3, 4) becomes 38. 'Xoay' mirrors object 1. 'Bán' removes it, frees
        // (3, 4) and raises money to 5100, and reloading the house shows the server kept the sale.
        cursor(2, 4);
        e.fireAction.onClick.execute();
        assertEquals("Di chuyển;Xoay;Bán;", labels());
        choose(0);
        Game.keyPressed[6] = true;
        e.handleInput();
        e.fireAction.onClick.execute();
        assertEquals(39, cell(2, 4));
        assertEquals(38, cell(3, 4));
        e.fireAction.onClick.execute();
        choose(1);
        MapObject chair = (MapObject) PlayerRegistry.objects.elementAt(1);
        assertEquals(Flip.MIRROR, chair.transform);
        e.fireAction.onClick.execute();
        choose(2);
        GameServerTest.await(() -> PlayerRegistry.objects.size() == 1);
        assertEquals(39, cell(3, 4));
        assertEquals(5100, GameMidlet.player.money[0]);
        goHome();
        assertEquals("the server kept the sale", 1, PlayerRegistry.objects.size());
    }

    @Test(timeout = 20000)
    public void tileMapIsFetchedOnceThenReadFromTheRecordWhileItsVersionMatches() throws Exception {
        // The record already holds the server's version followed by 4. A reply with the same
        // version is served from the record, so the waiting popup is cleared with no request.
        // Version 7 sends a request, and the record is rewritten starting with 7.
        DataInputStream r = Assets.openRecord("avatarTileMap");
        assertEquals(GameServer.TILE_MAP_VERSION, r.readShort());
        assertEquals(4, r.readShort());
        HouseEditor.instance = null;
        Game.showWaiting();
        HouseEditor.getInstance().handleReply(0, 1, GameServer.TILE_MAP_VERSION, null);
        assertNull("read from the record, nothing asked", Popups.waiting);
        HouseEditor.instance = null;
        Game.showWaiting();
        HouseEditor.getInstance().handleReply(0, 1, (short) 7, null);
        assertNotNull(Popups.waiting);
        GameServerTest.await(() -> Popups.waiting == null);
        assertEquals(7, Assets.openRecord("avatarTileMap").readShort());
    }

    @Test(timeout = 20000)
    public void chatIsSaidInTheHouseButBlankTextIsNotSent() throws Exception {
        goHome();
        Field f = Game.class.getDeclaredField("floaters");
        f.setAccessible(true);
        Vector said = (Vector) f.get(null);
        // The floaters list is emptied first, so its size counts only what this test said.
        said.removeAllElements();
        // Whitespace-only text must not be sent. The extra sleep and process() after 'Chào'
        // appears give a second message time to arrive, so a size of 1 shows only one was said.
        e.sendMessage("  ");
        e.sendMessage("Chào");
        GameServerTest.await(() -> said.size() > 0);
        Thread.sleep(100);
        Connection.process();
        assertEquals(1, said.size());
    }
}
