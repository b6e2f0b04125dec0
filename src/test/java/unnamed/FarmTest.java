/*
 * Plays farm jobs end to end against a GameServer started on a free local port. Each test logs in,
 * enters a farm through the map screen, and works plots, animals, shop and storage through the
 * same callbacks the menus run. await lets the server's replies land before each check. The
 * helpers model the player: tap selects a cell and runs the plot command, pick chooses a menu
 * entry with fire, and tick advances the farm screen.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameServerTest.await;
import static unnamed.GameServerTest.shown;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import main.Game;
import main.GameMidlet;
import stubserver.GameServer;

/** The farm's jobs from the town map against the stand-in server, and the rules they rest on. */
public class FarmTest {

    private GameServer server;
    private FarmScreen f;
    private Graphics g;

    @Before
    public void start() throws Exception {
        TestSupport.init();
        Connection.process();
        Popups.closeAll();
        int port = GameServerTest.freePort();
        server = GameServer.start(port);
        GameMidlet.player = new Player();
        Game.world = MapManager.getInstance();
        MapScreen.getInstance().show();
        assertTrue(Connection.open("socket://127.0.0.1:" + port, "Tí"));
        // Login is complete once the player has id 1 and no waiting popup is left.
        await(() -> GameMidlet.player.id == 1 && Popups.waiting == null);
        f = FarmScreen.getInstance();
        // A 240x320 off-screen image provides the graphics for paint calls.
        g = Image.createImage(240, 320).getGraphics();
    }

    @After
    public void stop() throws Exception {
        // The connection is closed before the server stops.
        Connection.close();
        server.stop();
    }

    private void enter(int id) throws Exception {
        // A friend's farm is reached through the friend list: choice 1 loads the list, then the
        // farm is choice FRIEND_FARM + id. The player's own farm, id 1, is choice 0.
        if (id != 1) {
            MapScreen.choose(1);
            await(() -> FriendScreen.findFriend(id) != null);
        }
        MapScreen.choose(id == 1 ? 0 : MapScreen.FRIEND_FARM + id);
        // Entering is done when the farm screen is current, shows farm id, and no waiting popup
        // remains.
        await(() -> Game.currentScreen == f && FarmScreen.farmId == id && Popups.waiting == null);
    }

    private static Plot plot(int i) {
        return (Plot) FarmScreen.plots.elementAt(i);
    }

    private void tap(int x, int y) {
        // Runs the plot command on cell (x, y) after making it the selected cell.
        FarmScreen.selectedCell = new GridPoint(x, y);
        new PlotCommandAction(f).execute();
    }

    private void tap(int i) {
        tap(plot(i).tileX, plot(i).tileY);
    }

    private static void pick(int i) {
        // Fire is handed straight to the menu, so the chosen entry runs at once without a game
        // tick.
        Game.menu.selected = i;
        Game.keyPressed[5] = true;
        Game.menu.handleInput();
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            f.update();
        }
    }

    private static RecordSlot slot(Vector v, int id) {
        return RecordSlot.findById(v, id);
    }

    private static Animal animal(int kind) {
        for (int i = 0; i < FarmScreen.animals.size(); i++) {
            if (((Animal) FarmScreen.animals.elementAt(i)).kind == kind) {
                return (Animal) FarmScreen.animals.elementAt(i);
            }
        }
        return null;
    }

    private static int menuSize() throws Exception {
        // The menu's entry list is private, so reflection reads its size.
        java.lang.reflect.Field m = MenuList.class.getDeclaredField("items");
        m.setAccessible(true);
        return ((Vector) m.get(Game.menu)).size();
    }

    @Test(timeout = 20000)
    public void ownFarmLaysOutPlotsMarkerAnimalsAndName() throws Exception {
        enter(1);
        assertEquals(6, FarmScreen.plots.size());
        assertEquals(7, plot(5).tileX);
        assertEquals(3, plot(5).tileY);
        Actor marker = null;
        for (int i = 0; i < PlayerRegistry.effects.size(); i++) {
            // The marker is the effect of kind -3. It stands at cell (2, 4) at 24 pixels a cell,
            // plus 20 on each axis.
            if (((Actor) PlayerRegistry.effects.elementAt(i)).kind == -3) {
                marker = (Actor) PlayerRegistry.effects.elementAt(i);
            }
        }
        assertEquals(2 * 24 + 20, marker.x);
        assertEquals(4 * 24 + 20, marker.y);
        assertEquals(3, FarmScreen.animals.size());
        assertTrue(PlayerRegistry.actors.containsAll(FarmScreen.animals));
        java.lang.reflect.Field name = FarmScreen.class.getDeclaredField("farmName");
        name.setAccessible(true);
        assertEquals("Tí", name.get(f));
    }

    @Test(timeout = 20000)
    public void tillPlantAndWater() throws Exception {
        enter(1);
        // Tapping plot 3 and taking the first entry tills it; 25 updates let the action finish and
        // set tile 0x22.
        tap(3);
        pick(0);
        tick(25);
        assertEquals(0x22, plot(3).tile);
        // On the tilled plot the first entry now plants seed 1, taking one seed so that 3 become
        // 2.
        tap(3);
        pick(0);
        await(() -> plot(3).cropId == 1);
        assertEquals(2, slot(FarmScreen.getSeedList(), 1).count);
        // On growing plot 1, the second entry waters it.
        tap(1);
        pick(1);
        tick(25);
        assertFalse(plot(1).dry);
        // With the seed list emptied, tapping tilled plot 4 shows a message.
        FarmScreen.getSeedList().removeAllElements();
        plot(4).tile = 0x22;
        tap(4);
        assertEquals("Kho đã hết giống.", shown());
    }

    @Test(timeout = 20000)
    public void cropGrowsRipeOneIsHarvestedWitheredOneOnlyCleared() throws Exception {
        enter(1);
        // Moving lastUpdate back by 480 between two updates ages plot 1 to stage 2.
        plot(1).update();
        plot(1).lastUpdate -= 8 * 60;
        plot(1).update();
        assertEquals(2, plot(1).stage);
        // Plot 0 is ripe: tapping it puts 10 of crop 1 into produce and leaves the plot at stage
        // 6.
        tap(0);
        await(() -> FarmScreen.produce.size() == 1 && slot(FarmScreen.produce, 1).count == 10);
        assertEquals(6, plot(0).stage);
        // The stage-6 plot offers a two-entry menu. The first entry opens no popup, and after 25
        // updates the plot has no crop (-1).
        tap(0);
        assertEquals(2, menuSize());
        pick(0);
        assertNull(Popups.top());
        tick(25);
        assertEquals(-1, plot(0).cropId);
    }

    @Test(timeout = 20000)
    public void suppliesAndToolsOnAGrowingPlotOrRefused() throws Exception {
        enter(1);
        tap(1);
        // A growing plot offers six entries. Entry 3 uses supply 102 and clears the pests, leaving
        // one of that supply.
        assertEquals(6, menuSize());
        pick(3);
        await(() -> !plot(1).hasPests);
        assertEquals(1, slot(FarmScreen.getSupplyList(), 102).count);
        // Each supply is refused with a message when its plot has nothing for it: no pests, no
        // weeds, or fertilizer already at 100.
        f.applyItem(102, null);
        assertEquals("Không có sâu.", shown());
        plot(1).hasWeeds = false;
        f.applyItem(103, null);
        assertEquals("Không có cỏ.", shown());
        plot(1).fertilizer = 100;
        f.applyItem(101, null);
        assertEquals("Cây đã đủ phân.", shown());
        int grown = plot(1).growTime;
        tap(1);
        // Entry 5 uses tool 111 and adds at least 600 to growTime. The second use spends the last
        // one, which then drops off both the tool list and the private sell list.
        pick(5);
        await(() -> slot(FarmScreen.getToolList(), 111).count == 1);
        assertTrue(plot(1).growTime >= grown + 600);
        tap(1);
        pick(5);
        await(() -> slot(FarmScreen.getToolList(), 111) == null);
        java.lang.reflect.Field sell = FarmScreen.class.getDeclaredField("sellStock");
        sell.setAccessible(true);
        assertNull("nor on the sell list", slot((Vector) sell.get(null), 111));
    }

    @Test(timeout = 20000)
    public void buyLandWithXuOpensAPlot() throws Exception {
        enter(1);
        int xu = GameMidlet.player.money[0];
        // Cell (2, 4), where the marker stands, offers land for sale. Accepting costs 600 of
        // money[0] and adds a seventh plot in that column.
        tap(2, 4);
        await(() -> shown() != null && shown().startsWith("Giá ô đất"));
        Popups.top().leftMenu.onClick.execute();
        await(() -> FarmScreen.plots.size() == 7);
        assertEquals(xu - 600, GameMidlet.player.money[0]);
        assertEquals(2, plot(6).tileX);
    }

    @Test(timeout = 60000)
    public void chickensEatThrownFeedCowsEatAfterAskingStockIsSpent() throws Exception {
        enter(1);
        PlayerRegistry.selectedActor = animal(50);
        // The carry command on the hen, followed by entry 0, throws feed and gives three feed
        // items.
        new CarryCommandAction(f).execute();
        pick(0);
        assertEquals(3, FarmScreen.feedItems.size());
        // Feed menu 1 asks before pouring; running the popup's left button accepts.
        f.showFeedMenu(1);
        Popups.top().leftMenu.onClick.execute();
        RecordSlot grain = slot(FarmScreen.getSupplyList(), 107), hay = slot(FarmScreen.getSupplyList(), 108);
        // The world updates until the stocks of 107 and 108 fall to 7 and 1, capped at 5000
        // rounds. Each round also runs the paint code of every effect and animal.
        for (int i = 0; i < 5000 && (grain.count > 7 || hay.count > 1); i++) {
            Game.world.update();
            for (int k = 0; k < PlayerRegistry.effects.size(); k++) {
                ((Effect) PlayerRegistry.effects.elementAt(k)).paint(g);
            }
            for (int k = 0; k < FarmScreen.animals.size(); k++) {
                ((Animal) FarmScreen.animals.elementAt(k)).paint(g);
            }
        }
        assertEquals(7, grain.count);
        assertEquals(1, hay.count);
        assertEquals(0, FarmScreen.feedItems.size());
    }

    @Test(timeout = 20000)
    public void animalMedicineCollectSellAndBubble() throws Exception {
        enter(1);
        Animal hen = animal(50), cow = animal(51);
        PlayerRegistry.selectedActor = hen;
        new CarryCommandAction(f).execute();
        // Entry 2 on the hen clears its first sickness flag.
        pick(2);
        await(() -> !hen.sick[0]);
        PlayerRegistry.selectedActor = cow;
        // At stamina 100, entry 0 on the cow is refused with a message, and entry 1 is refused
        // because the cow is not sick.
        cow.stamina = 100;
        new CarryCommandAction(f).execute();
        pick(0);
        assertEquals("Không cần thuốc bổ", shown());
        new CarryCommandAction(f).execute();
        pick(1);
        assertEquals("Không có bệnh", shown());
        // Entry 3, used twice, spends the item it needs; once that item is gone the menu shrinks
        // to three entries.
        for (int i = 0; i < 2; i++) {
            new CarryCommandAction(f).execute();
            pick(3);
        }
        new CarryCommandAction(f).execute();
        assertEquals("the used-up comb is off the menu", 3, menuSize());
        // Collecting with 0 and with 1 fills two produce slots, and slot 51 holds 5.
        f.collectAnimals(0);
        f.collectAnimals(1);
        await(() -> FarmScreen.produce.size() == 2);
        assertEquals(5, slot(FarmScreen.produce, 51).count);
        int luong = GameMidlet.player.money[1];
        // The third entry now sells the cow: there is one animal fewer and money[1] goes up by 3.
        new CarryCommandAction(f).execute();
        pick(2);
        await(() -> FarmScreen.animals.size() == 2);
        assertEquals(luong + 3, GameMidlet.player.money[1]);
        Animal other = (Animal) FarmScreen.animals.elementAt(1);
        // Hungry animals show a bubble within 260 updates.
        hen.hungry = other.hungry = true;
        tick(260);
        assertTrue(hen.bubble != null || other.bubble != null);
    }

    @Test(timeout = 20000)
    public void shopBuysInQuantitySellsToolsStorageOnlyAtHome() throws Exception {
        // Map choice 6 opens the shop.
        MapScreen.choose(6);
        ShopScreen s = ShopScreen.getInstance();
        await(() -> Game.currentScreen == s);
        int xu = GameMidlet.player.money[0], luong = GameMidlet.player.money[1];
        // Fire runs the first row of tab 0, which opens the quantity box at 1. Key 6 twice makes
        // the quantity 3, and fire confirms and runs the row again. The accepted purchase takes
        // seed 1 from 3 to 6 and costs 15 of money[0].
        for (int k : new int[] { 5, 6, 6, 5 }) {
            Game.keyPressed[k] = true;
            s.handleInput();
            Game.resetInput();
        }
        Popups.top().leftMenu.onClick.execute();
        await(() -> slot(FarmScreen.getSeedList(), 1).count == 6);
        assertEquals(xu - 15, GameMidlet.player.money[0]);
        // The first row of tab 2 sells tool 111 for 60 of money[1].
        s.selectTab(2);
        s.selected().onClick.execute();
        Popups.top().leftMenu.onClick.execute();
        await(() -> GameMidlet.player.money[1] == luong + 60);
        assertEquals(null, slot(FarmScreen.getToolList(), 111));
        s.rightMenu.onClick.execute();
        enter(1);
        // On the own farm, the menu's first entry opens storage in the same ShopScreen.
        new MenuCommandAction(f).execute();
        pick(0);
        assertSame(s, Game.currentScreen);
        s.selectTab(1);
        // Key 2 from row 0 wraps to the last row of tab 1, a tool row with count 2.
        Game.keyPressed[2] = true;
        s.handleInput();
        assertEquals("Lược chải lông (2)", ((FarmButton) s.selected()).text);
        // Storage is refused on farm 2.
        FarmScreen.farmId = 2;
        f.showStorage();
        assertEquals("Không thể vào.", shown());
    }

    @Test(timeout = 20000)
    public void friendFarmStealOnceDogBitesGuardsCatch() throws Exception {
        enter(2);
        // On a friend's farm, a tap on plot 3 takes 2 of crop 3, and a second tap on the same plot
        // is refused.
        tap(3);
        await(() -> FarmScreen.produce.size() == 1 && slot(FarmScreen.produce, 3).count == 2);
        tap(3);
        assertEquals("Đừng tham lam quá.", shown());
        Popups.closeAll();
        DogEnemy dog = (DogEnemy) animal(53);
        // Standing on the dog and running one update gets the player bitten: a message shows and
        // the score rises by 20.
        GameMidlet.player.setPosition(dog.x, dog.y);
        int score = Game.stats.score;
        dog.paint(g);
        dog.update();
        assertEquals("Bạn bị chó cắn", shown());
        assertEquals(score + 20, Game.stats.score);
        // The popup's fire key sends the player back to the map.
        Popups.top().fireAction.onClick.execute();
        assertSame(MapScreen.getInstance(), Game.currentScreen);
        int xu = GameMidlet.player.money[0];
        enter(2);
        // On the second visit, a tap on plot 4 brings nothing: after 200 ms and a process call,
        // produce still holds 2.
        tap(4);
        Thread.sleep(200);
        Connection.process();
        assertEquals(2, slot(FarmScreen.produce, 3).count);
        // Going home after that visit ends in the caught message, back on farm 1, with 100 of
        // money[0] taken; the friend's dog is not among the animals.
        MapScreen.choose(0);
        await(() -> "Bạn đã bị bắt.".equals(shown()) && FarmScreen.farmId == 1);
        assertEquals(xu - 100, GameMidlet.player.money[0]);
        assertNull("the friend's dog stayed behind", animal(53));
    }

    @Test(timeout = 20000)
    public void leaveToTheMapAndRefreshEveryFiveMinutes() throws Exception {
        enter(1);
        f.collectAnimals(1);
        await(() -> slot(FarmScreen.produce, 51) != null);
        Vector old = FarmScreen.plots;
        // Moving lastRefreshTime back by 301000, just over 300000, makes the next update reload
        // the farm into a new plots vector.
        f.lastRefreshTime -= 301000;
        f.update();
        await(() -> FarmScreen.plots != old);
        // After the reload, milk already collected is not offered again.
        assertEquals("collected milk is not offered again", 0, Cow.hasProduct);
        // Leaving puts the map screen back, on map 25.
        new ExitFarmAction(f).execute();
        assertSame(MapScreen.getInstance(), Game.currentScreen);
        assertEquals(25, PlayerRegistry.mapId);
    }

    @Test(timeout = 20000)
    public void theCellInFrontOfThePlayerStaysOnTheMapAtItsEdge() throws Exception {
        enter(1);
        Player p = GameMidlet.player;
        // The player stands far past the map edge and walks one step with key 6 held. The test
        // passes if the update that follows finds the cell in front without an error.
        p.x = p.y = 10000;
        Game.keyHeld[6] = true;
        p.updateWalk();
        Game.keyHeld[6] = false;
        p.x = p.targetX;
        p.y = p.targetY;
        p.direction = 0;
        f.update();
    }

    @Test(timeout = 20000)
    public void plotIndexLayoutAndGrowthStage() throws Exception {
        enter(1);
        Vector v = new Vector();
        for (int i = 0; i < 20; i++) {
            v.addElement(new Plot());
        }
        // Twenty plots laid out by enterFarm put index 19 at tile (3, 7).
        f.enterFarm(1, v, FarmScreen.animals);
        assertEquals(3, plot(19).tileX);
        assertEquals(7, plot(19).tileY);
        plot(0).cropId = 1;
        // Pairs of growTime and expected stage: 300 gives 2, 600 gives 5, and 600 + 3601 gives 6.
        int[][] stages = { { 300, 2 }, { 600, 5 }, { 600 + 3601, 6 } };
        for (int i = 0; i < stages.length; i++) {
            plot(0).growTime = stages[i][0];
            f.updatePlot(0);
            assertEquals(stages[i][1], plot(0).stage);
        }
    }

    @Test(timeout = 20000)
    public void inventoryMergesSlotsOfOneId() throws Exception {
        enter(1);
        RecordSlot r = new RecordSlot();
        r.id = 1;
        r.count = 4;
        int slots = FarmScreen.getSeedList().size();
        // Adding 4 of seed 1 merges into its existing slot, so no slot is added and 3 becomes 7;
        // the second argument sets money[0] to 77.
        FarmScreen.addToInventory(r, 77, (byte) 0);
        assertEquals(slots, FarmScreen.getSeedList().size());
        assertEquals(7, slot(FarmScreen.getSeedList(), 1).count);
        assertEquals(77, GameMidlet.player.money[0]);
        r.id = 103;
        // Supply id 103 goes to the supply list instead and merges into its slot there.
        FarmScreen.addToInventory(r, 77, (byte) 0);
        assertEquals(6, slot(FarmScreen.getSupplyList(), 103).count);
    }
}
