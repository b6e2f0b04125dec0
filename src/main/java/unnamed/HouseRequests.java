/*
 * Each request method packs its arguments into an int array and hands it to write together with
 * its command number. handle reads a reply by command and turns it into listener calls, money
 * updates or messages; unknown commands are ignored. Replies 57, 58 and 62 carry the player's two
 * money amounts as ints, stored in money slots 0 and 1.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.Game;
import main.GameMidlet;

/** House requests (50..79, the slots -43 and the tile map -73; payloads of ints) and their replies,
 *  which go to the house screen ({@link HouseListener}). Item positions travel as tile cells. */
public final class HouseRequests extends Request {

    private static HouseRequests instance;

    public static HouseRequests getInstance() {
        return instance != null ? instance : (instance = new HouseRequests());
    }

    /** Enters the house of player id (the player's own one too); answered by 53. */
    public void visitHouse(int id) {
        // The player's own house uses GameMidlet.player.id, as GoHomeAction does.
        write(51, new int[] { id });
    }

    /** The friends' house areas; answered by 52. */
    public void requestFriendHouses(int kind) {
        write(52, new int[] { kind });
    }

    /** Moves item spriteId from cell (fromX, fromY) to (tileX, tileY), drawn with transform. */
    public void placeItem(short spriteId, int fromX, int fromY, int tileX, int tileY, byte transform) {
        // All six values go as ints, the byte transform included.
        write(56, new int[] { spriteId, fromX, fromY, tileX, tileY, transform });
    }

    /** Buys item id for cell (tileX, tileY), paid in currency (0 xu, 1 lượng); answered by 57 or 59. */
    public void buy(int id, int tileX, int tileY, int currency) {
        write(57, new int[] { id, tileX, tileY, currency });
    }

    public void sell(int id, int tileX, int tileY) {
        // Answered by 58, which carries the new money and the removed item.
        write(58, new int[] { id, tileX, tileY });
    }

    public void kick(int id) {
        // Answered by 60, which carries the id of the visitor to drop from the players.
        write(60, new int[] { id });
    }

    public void setPassword(String password) {
        // Sent as a string rather than an int array.
        write(61, password);
    }

    /** Sends the house tiles; agreed: the player said yes to the server's price. Answered by 62. */
    public void saveTiles(boolean agreed) {
        // The payload is the agreement flag followed by every tile, tiles.length + 1 values; for
        // example, tiles {5, 6} agreed send {1, 5, 6}.
        short[] t = PlayerRegistry.tiles;
        int[] v = new int[t.length + 1];
        v[0] = agreed ? 1 : 0;
        for (int i = 0; i < t.length; i++)
            v[i + 1] = t[i];
        write(62, v);
    }

    /**
     * Wire order is a short sprite id, then byte cell x, byte cell y and byte transform. Cells
     * become pixels by multiplying by tileSize, and y is read inside the constructor call after x.
     */
    private static MapObject readItem(DataInputStream in) throws IOException {
        short id = in.readShort();
        int x = in.readByte() * PlayerRegistry.tileSize;
        MapObject item = new MapObject(0, x, in.readByte() * PlayerRegistry.tileSize, 0, id);
        item.transform = in.readByte();
        return item;
    }

    private static void readMoney(DataInputStream in) throws IOException {
        GameMidlet.player.money[0] = in.readInt();
        GameMidlet.player.money[1] = in.readInt();
    }

    static void handle(byte cmd, DataInputStream in) throws IOException {
        // Every reply goes to the single house editor, whichever screen is showing.
        HouseListener house = HouseEditor.getInstance();
        Vector v = new Vector();
        switch (cmd) {
        case -43:
            // A byte count, then a UTF name, an int price and a byte currency for each slot.
            TileSlot[] slots = new TileSlot[in.readByte()];
            for (int i = 0; i < slots.length; i++) {
                slots[i] = new TileSlot();
                slots[i].name = in.readUTF();
                slots[i].price = in.readInt();
                slots[i].currency = in.readByte();
            }
            house.setSlots(slots);
            break;
        case -73:
            short limit = in.readShort();
            // All bytes left, as counted by available(), become the tile map data.
            byte[] data = new byte[in.available()];
            in.readFully(data);
            house.saveTileMap(data, limit);
            break;
        case 52:
            for (int n = in.readByte(); n > 0; n--) {
                Player p = new Player();
                p.id = in.readInt();
                p.area = in.readByte();
                v.addElement(p);
            }
            // kind 1 with value and version zeroed; only players matters here.
            house.handleReply(1, 0, (short) 0, v);
            break;
        case 53:
            // Layout: byte type, int owner, byte width, a short tile count and that many shorts, a
            // byte item count and items, then a byte player count with int id, UTF name and short
            // x, y for each.
            byte type = in.readByte();
            int owner = in.readInt();
            byte width = in.readByte();
            short[] tiles = new short[in.readShort()];
            for (int i = 0; i < tiles.length; i++)
                tiles[i] = in.readShort();
            for (int n = in.readByte(); n > 0; n--)
                v.addElement(readItem(in));
            Vector players = new Vector();
            for (int n = in.readByte(); n > 0; n--) {
                Player p = new Player();
                p.id = in.readInt();
                p.name = in.readUTF();
                p.x = in.readShort();
                p.y = in.readShort();
                players.addElement(p);
            }
            house.loadHouse(type, owner, tiles, width, v, players);
            break;
        case 57:
            readMoney(in);
            Game.hideWaiting();
            house.addItem(readItem(in));
            break;
        case 58:
            readMoney(in);
            MapObject item = readItem(in);
            // Turned back into cells because removeItem takes tile coordinates; for example, with
            // tileSize 16, cell 3 is read as 48 and divided back to 3.
            item.x /= PlayerRegistry.tileSize;
            item.y /= PlayerRegistry.tileSize;
            house.removeItem(item);
            break;
        case 59:
            Game.hideWaiting();
            // Reply 59 carries only a text, shown after the waiting indicator closes.
            Game.showMessage(in.readUTF());
            break;
        case 60:
            PlayerRegistry.removePlayer(PlayerRegistry.findPlayer(in.readInt()));
            break;
        case 62:
            short result = in.readShort();
            String message = in.readUTF();
            readMoney(in);
            house.handleResult(result, message);
            break;
        case 70:
            // Shown as floating text 50 pixels above that player; dropped when no player in the
            // house has the id.
            Player p = PlayerRegistry.findPlayer(in.readInt());
            String text = in.readUTF();
            if (p != null)
                Game.addFloatingText(text, p.x, p.y - 50, -1, 0, -1);
            break;
        case 72:
            // The friend list reply shares this dispatch, but FriendService parses it.
            FriendService.handle(in);
            break;
        }
    }
}
