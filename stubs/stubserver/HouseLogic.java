/*
 * Houses are built per GameServer on first request as wall-framed 10 by 14 grids with a two-tile
 * bottom door. Entering (51) moves the player out of every house into the owner's and replies 53
 * with tiles, items and occupants; chat (70) goes to each other session sharing a house with the
 * speaker. Tiling (62) prices each changed cell by its slot, keeps the door, refuses fixed slots
 * and floor-wall swaps, and charges and saves only when agreed. An item paid in the other currency
 * costs a hundredth (at least 1) in currency 1, or a hundredfold in currency 0.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * Stands for the server's house logic (commands 50..79, slots -43, tile map -73; requests are ints).
 * Keeps in memory the houses of player 1 and the friend 2, in the players' areas: tiles, placed items
 * (cells), who is in (the friend is at home and in player 1's house), the password. Tile slots have
 * prices; buying and selling items (prices from the def lines of the game's /assets.txt) and laying
 * tiles change the balances of {@link PlayerState}. Friends (72) and house chat (70, 71) are here too.
 */
final class HouseLogic {

    /** House size in cells; tiles below LIMIT are floor, the others wall; DOOR is the door tile. */
    static final int W = 10, H = 14, LIMIT = 4, DOOR = 9;
    static final String[] SLOTS = { "Gạch đỏ", "Gạch xanh", "Sàn gỗ", "Đá hoa", "Tường vàng", "Tường hồng",
            "Tường xanh", "Tường gạch", "Trống", "Cửa" };
    static final int[] PRICES = { 100, 150, 200, 2, 100, 150, 200, 1, -1, -1 };
    static final int[] CURRENCIES = { 0, 0, 0, 1, 0, 0, 0, 1, -1, -1 };
    static final int[] COLOURS = { 0xb55239, 0x4f9a94, 0xc8a165, 0xe0e0e0, 0xf2d46f, 0xf2a7b8, 0x8fb8de,
            0x9c5b3c, 0x000000, 0x6d4c41 };

    static final class House {
        short[] tiles = new short[W * H];
        /** {def id, cell x, cell y, transform}. */
        final List<int[]> items = new ArrayList<>();
        final List<Integer> inside = new ArrayList<>();
        String password = "";
    }

    /** Item def id: {price, currency}. */
    static final Map<Integer, int[]> defs = new HashMap<>();
    static final Map<GameServer, Map<Integer, House>> servers = new WeakHashMap<>();

    static {
        try (BufferedReader r = new BufferedReader(
                new InputStreamReader(HouseLogic.class.getResourceAsStream("/assets.txt"), "UTF-8"))) {
            for (String l; (l = r.readLine()) != null;)
                if (l.startsWith("def ")) {
                    String[] w = l.split("\\|")[0].split(" ");
                    defs.put(Integer.valueOf(w[1]), new int[] { Integer.parseInt(w[8]), Integer.parseInt(w[9]) });
                }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static House house(int floor, int wall, int[]... items) {
        House h = new House();
        for (int i = 0; i < h.tiles.length; i++) {
            int x = i % W, y = i / W;
            h.tiles[i] = (short) (y == H - 1 && (x == 4 || x == 5) ? DOOR
                    : y < 2 || y == H - 1 || x == 0 || x == W - 1 ? wall : floor);
        }
        for (int[] item : items)
            h.items.add(item);
        h.inside.add(2);
        return h;
    }

    static Map<Integer, House> build() {
        Map<Integer, House> m = new HashMap<>();
        m.put(1, house(0, 4, new int[] { 500, 2, 4, 0 }, new int[] { 504, 3, 2, 0 }));
        m.put(2, house(2, 6, new int[] { 502, 5, 6, 0 }));
        return m;
    }

    /** The tile map: 24-pixel tiles stacked, one colour each. */
    static byte[] tileMap() throws IOException {
        BufferedImage img = new BufferedImage(24, 24 * COLOURS.length, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < 24; x++)
                img.setRGB(x, y, COLOURS[y / 24]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static Message notice(String text) throws IOException {
        Message m = new Message(59);
        m.writeUTF(text);
        return m;
    }

    static void item(Message m, int[] it) throws IOException {
        m.writeShort(it[0]);
        m.writeByte(it[1]);
        m.writeByte(it[2]);
        m.writeByte(it[3]);
    }

    static void money(Message m, PlayerState p) throws IOException {
        m.writeInt(p.money[0]);
        m.writeInt(p.money[1]);
    }

    static int[] find(House h, int id, int x, int y) {
        for (int[] it : h.items)
            if (it[0] == id && it[1] == x && it[2] == y)
                return it;
        return null;
    }

    static void handle(Session s, int cmd, DataInputStream in) throws IOException {
        Map<Integer, House> houses = servers.computeIfAbsent(s.server, k -> build());
        PlayerState p = s.player, friend = s.friend();
        House mine = houses.get(p.id);
        Message m = new Message(cmd);
        switch (cmd) {
        case -43:
            m.writeByte(SLOTS.length);
            for (int i = 0; i < SLOTS.length; i++) {
                m.writeUTF(SLOTS[i]);
                m.writeInt(PRICES[i]);
                m.writeByte(CURRENCIES[i]);
            }
            break;
        case -73:
            m.writeShort(LIMIT);
            m.write(tileMap());
            break;
        case 51:
            int owner = in.readInt();
            House h = houses.get(owner);
            for (House o : houses.values())
                o.inside.remove((Integer) p.id);
            h.inside.add(p.id);
            m = new Message(53);
            m.writeByte(s.server.player(owner).area);
            m.writeInt(owner);
            m.writeByte(W);
            m.writeShort(h.tiles.length);
            for (short t : h.tiles)
                m.writeShort(t);
            m.writeByte(h.items.size());
            for (int[] it : h.items)
                item(m, it);
            m.writeByte(h.inside.size());
            for (int i = 0; i < h.inside.size(); i++) {
                m.writeInt(h.inside.get(i));
                m.writeUTF(s.server.player(h.inside.get(i)).name);
                m.writeShort(72 + 48 * i);
                m.writeShort(200);
            }
            break;
        case 52:
            m.writeByte(1);
            m.writeInt(friend.id);
            m.writeByte(friend.area);
            break;
        case 56:
            int[] it = find(mine, in.readInt(), in.readInt(), in.readInt());
            if (it != null) {
                it[1] = in.readInt();
                it[2] = in.readInt();
                it[3] = in.readInt();
            }
            return;
        case 57:
            int id = in.readInt(), x = in.readInt(), y = in.readInt(), pay = in.readInt();
            int[] def = defs.get(id);
            int cost = pay == def[1] ? def[0] : pay == 1 ? Math.max(1, def[0] / 100) : def[0] * 100;
            if (p.money[pay] < cost) {
                m = notice("Bạn không đủ tiền.");
                break;
            }
            p.money[pay] -= cost;
            mine.items.add(it = new int[] { id, x, y, 0 });
            money(m, p);
            item(m, it);
            break;
        case 58:
            it = find(mine, in.readInt(), in.readInt(), in.readInt());
            mine.items.remove(it);
            p.money[defs.get(it[0])[1]] += defs.get(it[0])[0] / 2;
            money(m, p);
            item(m, it);
            break;
        case 60:
            id = in.readInt();
            mine.inside.remove((Integer) id);
            m.writeInt(id);
            break;
        case 61:
            mine.password = in.readUTF();
            m = notice("Đã đặt mật khẩu.");
            break;
        case 62:
            boolean agreed = in.readInt() == 1;
            short[] tiles = new short[mine.tiles.length];
            int[] sum = new int[2];
            String refusal = null;
            for (int i = 0; i < tiles.length; i++) {
                int n = in.readInt(), o = mine.tiles[i];
                // the client shows floor on the door; the door stays
                tiles[i] = (short) (o == DOOR ? DOOR : n);
                if (tiles[i] == o)
                    continue;
                if (n < 0 || n >= SLOTS.length || PRICES[n] < 0 || PRICES[o] < 0 || n < LIMIT != o < LIMIT)
                    refusal = "Không lát được ô này.";
                else
                    sum[CURRENCIES[n]] += PRICES[n];
            }
            if (refusal == null && (sum[0] > p.money[0] || sum[1] > p.money[1]))
                refusal = "Bạn không đủ tiền.";
            String text = refusal != null ? refusal : sum[0] + sum[1] == 0 ? "Không có gì thay đổi."
                    : agreed ? "Đã lưu nhà." : "Lát gạch, sơn tường hết " + sum[0] + " xu, " + sum[1] + " lượng. Đồng ý?";
            m.writeShort(refusal != null ? 2 : !agreed && sum[0] + sum[1] > 0 ? 0 : 1);
            m.writeUTF(text);
            if (refusal == null && agreed) {
                p.money[0] -= sum[0];
                p.money[1] -= sum[1];
                mine.tiles = tiles;
            }
            money(m, p);
            break;
        case 70:
            m.writeInt(p.id);
            m.writeUTF(in.readUTF());
            for (Session o : s.server.sessions.toArray(new Session[0]))
                for (House at : houses.values())
                    if (o != s && o.player != null && at.inside.contains(p.id) && at.inside.contains(o.player.id))
                        o.send(m);
            break; // and to the speaker
        case 71:
            if (in.readInt() == 21)
                for (House o : houses.values())
                    o.inside.remove((Integer) p.id);
            return;
        case 72:
            m.writeByte(1);
            m.writeInt(friend.id);
            m.writeUTF(friend.name);
            break;
        }
        s.send(m);
    }
}
