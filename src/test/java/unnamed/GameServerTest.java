/*
 * Runs the client connection against a GameServer started on a free local port for each test,
 * covering sign-in, a wheel spin's round trip, an unreachable or dropped server, and the top-up
 * SMS. start() resets shared static state (popups, player, the game.server property) before
 * starting the server, and stop() closes the client connection before stopping the server. Replies
 * are applied only while a test polls: await() calls Connection.process() until its condition
 * holds. Most tests begin with signIn(), which waits for player id 1 and no waiting popup before
 * the test acts.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import main.Game;
import main.GameMidlet;
import stubserver.GameServer;
import stubserver.PlayerState;

/** The client's connection against the stand-in server: sign-in, the wheel's round trip, a lost or missing server, the top-up SMS. */
public class GameServerTest {

    private GameServer server;
    private String url;

    /**
     * Binding port 0 makes the system choose an unused port; the socket is closed before the
     * number is returned, so GameServer.start can bind it.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Checks up to 250 times with 20 ms sleeps between checks, about five seconds, and processes
     * queued replies on this thread on each pass. The condition is checked once more at the end,
     * so success that arrives during the last sleep still passes, while a condition that never
     * holds fails the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Connection.process();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Text of the topmost popup, or null when none is open; this is how the tests read the
     * messages shown to the user.
     */
    static String shown() {
        return Popups.top() == null ? null : Popups.top().getText();
    }

    @Before
    public void start() throws Exception {
        // Leftover replies and popups from an earlier test are drained and closed before the new
        // server exists.
        TestSupport.init();
        Connection.process();
        Popups.closeAll();
        int port = freePort();
        server = GameServer.start(port);
        url = "socket://127.0.0.1:" + port;
        // failedSmsRunsTheFailureCallback changes this property to make the top-up send fail, so
        // each test sets it back to the live server here.
        System.setProperty("game.server", url);
        // A fresh Player means the id, name and money are only those received from this server's
        // sign-in.
        GameMidlet.player = new Player();
    }

    @After
    public void stop() throws Exception {
        Connection.close();
        server.stop();
    }

    private PlayerState signIn() throws InterruptedException {
        // After the wait, the client's name and first money value must equal the server's record
        // in players[0].
        assertTrue(Connection.open(url, "Tí"));
        await(() -> GameMidlet.player.id == 1 && Popups.waiting == null);
        PlayerState me = server.players[0];
        assertEquals("Tí", GameMidlet.player.name);
        assertEquals(me.money[0], GameMidlet.player.money[0]);
        return me;
    }

    @Test(timeout = 20000)
    public void wheelSpinComesBackWithTheServersDraw() throws Exception {
        PlayerState me = signIn();
        int xu = me.money[0];
        // Presses Quay, charges for two frames and releases, then waits for the label 'Xin chờ',
        // which the wheel shows while its draw is being revealed.
        LuckyWheelScreen w = LuckyWheelScreenTest.freshWheel(new Screen());
        w.fireAction.onClick.execute();
        LuckyWheelScreenTest.holdAndRelease(w, 2);
        await(() -> w.fireAction.label.equals("Xin chờ"));
        // charge 3 (one step of the pointer) gives the smallest draw: 1 seed, 10 xu, 1 xp or 1 lượng each
        for (Object o : (Vector) LuckyWheelScreenTest.field(w, "rewards")) {
            RecordEntry r = (RecordEntry) o;
            // Coins + xp + gold must be 10 for reward type 2, 0 for type 1 and 1 otherwise. The
            // coins are summed so that the next assertion can check the server's total.
            assertEquals(r.rewardType == 2 ? 10 : r.rewardType == 1 ? 0 : 1, r.coins + r.xp + r.gold);
            xu += r.coins;
        }
        // The server has already credited the xu by the time the draw reaches the client, before
        // the wheel is closed.
        assertEquals(xu, me.money[0]);
        // Updates the wheel until its reveals end with 'Đóng'. Closing then applies the rewards
        // locally, and they must match the server's money and xp.
        while (!w.fireAction.label.equals("Đóng")) {
            w.update();
            Thread.sleep(5);
        }
        w.fireAction.onClick.execute();
        assertEquals(me.money[0], GameMidlet.player.money[0]);
        assertEquals(me.xp, GameMidlet.player.xp);
        assertEquals(me.money[1], GameMidlet.player.money[1]);
    }

    @Test(timeout = 5000)
    public void unreachableServerTellsTheUser() throws Exception {
        // With the server stopped, open fails, shows the connection error and clears the waiting
        // popup that showWaiting opened.
        server.stop();
        Game.showWaiting();
        assertFalse(Connection.open(url, "Tí"));
        assertEquals("Không kết nối được với máy chủ trò chơi.", shown());
        assertNull(Popups.waiting);
    }

    @Test(timeout = 10000)
    public void lostLinkTellsTheUserAndRequestsDoNotHang() throws Exception {
        signIn();
        // The dropped link must be noticed during await's polling and reported. A top-up after
        // that must still end with no waiting popup and some message instead of waiting forever.
        server.stop();
        await(() -> "Mất kết nối với máy chủ trò chơi.".equals(shown()));
        Popups.closeAll();
        Controller.getInstance().requestTopUp();
        await(() -> Popups.waiting == null && shown() != null);
    }

    @Test(timeout = 10000)
    public void topUpSmsReachesTheStandIn() throws Exception {
        // The top-up sends one SMS, which the server records in server.sms. The client shows a
        // receipt, leaves Game.target null and does not change the server's xu.
        int xu = signIn().money[0];
        Controller.getInstance().requestTopUp();
        await(() -> Popups.waiting == null && shown() != null);
        assertEquals("[sms://8785: NAP 1]", server.sms.toString());
        assertTrue(shown().startsWith("Đã nhận tin nhắn"));
        assertNull(Game.target);
        assertEquals(xu, server.players[0].money[0]);
    }

    @Test(timeout = 10000)
    public void failedSmsRunsTheFailureCallback() throws Exception {
        signIn();
        // Nothing listens on a new free port, so sending the SMS fails. The failure path must
        // still clear the waiting popup and Game.target, and the server must record no SMS.
        System.setProperty("game.server", "socket://127.0.0.1:" + freePort());
        Controller.getInstance().requestTopUp();
        await(() -> Popups.waiting == null);
        assertNull(Game.target);
        assertTrue(server.sms.isEmpty());
    }
}
