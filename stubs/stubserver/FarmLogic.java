/*
 * Every request reads three ints, then works on the farms kept per GameServer in a weak map and
 * built by start on first use, with the player's own farm as mine and farm a as the target, a
 * visitor being anyone acting on a farm not their own. Growth and animal products are derived from
 * wall-clock time at each read, not stored, so a plot is ripe between its crop's grow minutes and
 * those plus the next column's minutes. Failures reply as message 33 text, and steals on a guarded
 * farm are answered by 34 after the fine.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * Stands for the server's farm logic (commands 20..49; each request is three ints). Keeps in
 * memory the farms of player 1 and the friend 2: plots whose crops grow with real time, animals
 * whose eggs and milk come with time, each player's inventory, and the balances of
 * {@link PlayerState}. Prices and times come from the game's /farm.txt. A visitor may steal once
 * a plot or an animal; the friend is at home (a guard) on every second visit, and a steal sent
 * then is caught and fined.
 */
final class FarmLogic {

    static final class Plot {
        int crop = -1, fertilizer, stolen;
        long planted;
        boolean pests, weeds, dry;
    }

    static final class Animal {
        int id, kind, stamina = 80;
        long born, collected;
        boolean sick0, sick1, hungry, stolen;
    }

    static final class Farm {
        final List<Plot> plots = new ArrayList<>();
        final List<Animal> animals = new ArrayList<>();
        final Map<Integer, Integer> seeds = new TreeMap<>(), produce = new TreeMap<>();
        final TreeMap<Integer, Integer> items = new TreeMap<>();
        int visits, nextAnimal;
        boolean guarded;
    }

    /** Lines of /farm.txt by type letter and id: C crops, A animals, S supplies, I tools. */
    static final Map<String, String[]> table = new HashMap<>();
    static final Map<GameServer, Map<Integer, Farm>> servers = new WeakHashMap<>();
    static final int FINE = 100;

    static {
        try (BufferedReader r = new BufferedReader(
                new InputStreamReader(FarmLogic.class.getResourceAsStream("/farm.txt"), "UTF-8"))) {
            for (String l; (l = r.readLine()) != null;)
                if (!l.isEmpty() && !l.startsWith("#"))
                    table.put(l.substring(0, 1) + l.split("\\|")[1], l.split("\\|", -1));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The farms of a server as they start: a ripe plot, a dry growing one with pests and weeds;
     *  two chickens (one sick, one hungry), a cow; the friend has more ripe plots and a dog. */
    static Map<Integer, Farm> start() {
        Map<Integer, Farm> farms = new HashMap<>();
        long now = System.currentTimeMillis();
        for (int id = 1; id <= 2; id++) {
            Farm f = new Farm();
            for (int i = 0; i < (id == 1 ? 6 : 8); i++)
                f.plots.add(new Plot());
            plant(f.plots.get(0), 1, now - col("C1", 3) * 60000L - 1000);
            plant(f.plots.get(1), 2, now);
            f.plots.get(1).pests = f.plots.get(1).weeds = f.plots.get(1).dry = true;
            f.plots.get(1).fertilizer = 60;
            if (id == 2)
                for (int i = 3; i < 6; i++)
                    plant(f.plots.get(i), 3, now - col("C3", 3) * 60000L - 1000);
            addAnimal(f, 50, now - 7200000L).sick0 = true;
            addAnimal(f, 50, now - 7200000L).hungry = true;
            addAnimal(f, 51, now - 7200000L);
            if (id == 2)
                addAnimal(f, 53, now);
            f.seeds.put(1, 3);
            f.seeds.put(2, 2);
            for (int s : new int[] { 101, 102, 103, 104, 105, 107, 108, 111, 112 })
                f.items.put(s, s == 107 ? 10 : 2);
            farms.put(id, f);
        }
        return farms;
    }

    static int col(String key, int i) {
        return Integer.parseInt(table.get(key)[i]);
    }

    static void plant(Plot p, int crop, long when) {
        p.crop = crop;
        p.planted = when;
        p.fertilizer = 100;
        p.pests = p.weeds = p.dry = false;
        p.stolen = 0;
    }

    /** Born at born, with products since an hour before. */
    static Animal addAnimal(Farm f, int kind, long born) {
        Animal a = new Animal();
        a.id = ++f.nextAnimal;
        a.kind = kind;
        a.born = born;
        a.collected = born - 3600000L;
        f.animals.add(a);
        return a;
    }

    /** Eggs every 5 minutes (up to 5), milk every 10; other kinds give nothing. */
    static int products(Animal a) {
        int every = a.kind == 50 ? 5 : a.kind == 51 ? 10 : 0;
        return every == 0 ? 0 : (int) Math.min(5, (System.currentTimeMillis() - a.collected) / (every * 60000L));
    }

    static int growSeconds(Plot p) {
        return (int) ((System.currentTimeMillis() - p.planted) / 1000);
    }

    static boolean ripe(Plot p) {
        if (p.crop < 0 || p.stolen == 100)
            return false;
        int over = growSeconds(p) - col("C" + p.crop, 3) * 60;
        return over >= 0 && over <= col("C" + p.crop, 4) * 60;
    }

    /** Plot i of farm f, null when there is none. */
    static Plot plot(Farm f, int i) {
        return f == null || i < 0 || i >= f.plots.size() ? null : f.plots.get(i);
    }

    static Animal animal(Farm f, int id) {
        for (Animal a : f.animals)
            if (a.id == id)
                return a;
        return null;
    }

    static void handle(Session s, int cmd, DataInputStream in) throws IOException {
        int a = in.readInt(), b = in.readInt(), c = in.readInt();
        PlayerState me = s.player;
        Farm mine = farms(s).get(me.id), f = farms(s).get(a);
        boolean visitor = a != me.id;
        Message m = new Message(cmd);
        switch (cmd) {
        case 20:
            if (f != null && visitor && b == 0)
                f.guarded = ++f.visits % 2 == 0;
            m = farm(s, f, a, visitor);
            break;
        case 35:
            inventory(s, mine);
            break;
        case 22:
            if (visitor || mine.plots.size() >= 48) {
                message(s, "Không mua được ô đất ở đây.");
                return;
            }
            m.writeUTF("Giá ô đất mới: " + landPrice(mine, 0) + " xu hoặc " + landPrice(mine, 1) + " lượng. Trả bằng:");
            break;
        case 23:
            if (visitor || mine.plots.size() >= 48 || !pay(s, landPrice(mine, b), b))
                return;
            mine.plots.add(new Plot());
            m.writeInt(a);
            m.writeInt(me.money[b]);
            m.writeByte(b);
            s.send(m);
            m = farm(s, mine, a, false);
            break;
        case 24:
            Plot p = plot(f, b);
            if (p == null || !ripe(p) || visitor && p.stolen != 0) {
                message(s, "Không thu hoạch được.");
                return;
            }
            if (visitor && caught(s, f))
                return;
            int n = visitor ? 2 : 10 - (p.stolen == 20 ? 2 : 0);
            p.stolen = visitor ? 20 : 100;
            mine.produce.merge(p.crop, n, Integer::sum);
            m.writeInt(b);
            m.writeInt(n);
            break;
        case 25:
            p = plot(f, b);
            if (p == null)
                return;
            if (c == -1) {
                p.crop = -1;
                return;
            }
            if (!take(mine.seeds, c)) {
                message(s, "Kho đã hết giống.");
                return;
            }
            plant(p, c, System.currentTimeMillis());
            m.writeInt(b);
            m.writeInt(c);
            break;
        case 26:
            if (f == null || c != 100 && !take(mine.items, c))
                return;
            if (c >= 104 && c <= 110 || c > 110 && col("I" + c, 3) == 1) {
                Animal x = animal(f, b);
                if (x == null)
                    return;
                if (c == 105 || c == 106) {
                    x.sick0 &= c != 105;
                    x.sick1 &= c != 106;
                } else {
                    x.stamina = Math.min(100, c == 104 ? 100 : x.stamina + 20);
                    x.hungry &= c < 107 || c > 110;
                }
                m = new Message(27);
                m.writeInt(b);
                m.writeBoolean(x.hungry);
                m.writeInt(c == 105 || c == 106 ? c : 104);
                m.writeByte(c == 105 || c == 106 ? 0 : x.stamina);
                break;
            }
            p = plot(f, b);
            if (p == null || p.crop < 0)
                return;
            if (c == 100) {
                p.dry = false;
                return;
            }
            if (c == 101)
                p.fertilizer = Math.min(100, p.fertilizer + 30);
            p.pests &= c != 102;
            p.weeds &= c != 103;
            if (c > 110)
                p.planted -= 10 * 60000L;
            m.writeInt(b);
            m.writeInt(c);
            m.writeByte(p.fertilizer);
            m.writeInt(growSeconds(p));
            break;
        case 28:
            Animal x = f == null ? null : animal(f, b);
            if (x == null || products(x) == 0 || visitor && x.stolen) {
                message(s, "Không có gì để lấy.");
                return;
            }
            if (visitor && caught(s, f))
                return;
            n = visitor ? 1 : products(x);
            if (visitor)
                x.stolen = true;
            else
                x.collected = System.currentTimeMillis();
            mine.produce.merge(x.kind, n, Integer::sum);
            m.writeInt(b);
            m.writeInt(n);
            break;
        case 29:
            x = visitor ? null : animal(mine, b);
            if (x == null)
                return;
            mine.animals.remove(x);
            me.money[1] += col("A" + x.kind, 7) / 2;
            m.writeInt(b);
            m.writeInt(me.money[1]);
            break;
        case 30:
            String key = a < 50 ? "C" + a : a <= 110 ? "S" + a : "I" + a;
            int price = a < 50 ? col(key, 6 + c) : a <= 110 ? col(key, 2 + c) : col(key, 6 + c);
            if (b < 1 || !pay(s, price * b, c))
                return;
            (a < 50 ? mine.seeds : mine.items).merge(a, b, Integer::sum);
            m.writeShort(a);
            m.writeInt(b);
            m.writeInt(me.money[c]);
            m.writeByte(c);
            break;
        case 31:
            if (!pay(s, col("A" + a, 6 + b), b))
                return;
            addAnimal(mine, a, System.currentTimeMillis()).collected = System.currentTimeMillis();
            m = new Message(33);
            m.writeInt(me.money[0]);
            m.writeInt(me.money[1]);
            m.writeByte(me.id);
            m.writeUTF("Đã mua " + table.get("A" + a)[2] + ". Về nông trại xem?");
            break;
        case 32:
            Integer count = mine.produce.remove(a);
            int amount = count != null ? count * (a < 50 ? col("C" + a, 5) : col("A" + a, 5))
                    : mine.items.containsKey(a) && a > 110 ? mine.items.remove(a) * col("I" + a, 6) / 2 : -1;
            if (amount < 0)
                return;
            me.money[1] += amount;
            inventory(s, mine);
            m.writeInt(amount);
            m.writeInt(me.money[1]);
            m.writeShort(a);
            break;
        default:
            return;
        }
        s.send(m);
    }

    /** The player's inventory, then farm a (f, null when there is none) as the FARM reply. */
    static Message farm(Session s, Farm f, int a, boolean visitor) throws IOException {
        inventory(s, farms(s).get(s.player.id));
        Message m = new Message(20);
        m.writeInt(f == null ? -1 : a);
        m.writeByte(f != null && visitor && f.guarded ? 1 : 0);
        m.writeByte(f == null ? 0 : f.plots.size());
        for (Plot p : f == null ? new ArrayList<Plot>() : f.plots) {
            m.writeByte(p.crop);
            m.writeInt(p.crop < 0 ? 0 : growSeconds(p));
            m.writeByte(p.fertilizer);
            m.writeByte((p.pests ? 1 : 0) | (p.weeds ? 2 : 0) | (p.dry ? 4 : 0));
            m.writeByte(p.stolen);
        }
        m.writeByte(f == null ? 0 : f.animals.size());
        for (Animal x : f == null ? new ArrayList<Animal>() : f.animals) {
            m.writeInt(x.id);
            m.writeByte(x.kind);
            m.writeInt((int) ((System.currentTimeMillis() - x.born) / 1000));
            m.writeByte(x.stamina);
            m.writeByte((x.sick0 ? 1 : 0) | (x.sick1 ? 2 : 0) | (x.hungry ? 4 : 0));
            m.writeByte(visitor && x.stolen ? 0 : products(x));
        }
        return m;
    }

    static Map<Integer, Farm> farms(Session s) {
        return servers.computeIfAbsent(s.server, k -> start());
    }

    static int landPrice(Farm f, int currency) {
        return currency == 0 ? 100 * f.plots.size() : 1 + f.plots.size() / 6;
    }

    static boolean take(Map<Integer, Integer> stock, int id) {
        Integer n = stock.get(id);
        if (n == null)
            return false;
        if (n > 1)
            stock.put(id, n - 1);
        else
            stock.remove(id);
        return true;
    }

    static boolean pay(Session s, int price, int currency) throws IOException {
        if (s.player.money[currency] < price) {
            message(s, "Không đủ tiền.");
            return false;
        }
        s.player.money[currency] -= price;
        return true;
    }

    /** A steal on a guarded farm: fined, and the client told it was caught. */
    static boolean caught(Session s, Farm f) throws IOException {
        if (!f.guarded)
            return false;
        s.player.money[0] = Math.max(0, s.player.money[0] - FINE);
        Message m = new Message(34);
        m.writeInt(s.player.money[0]);
        s.send(m);
        return true;
    }

    static void message(Session s, String text) throws IOException {
        Message m = new Message(33);
        m.writeInt(s.player.money[0]);
        m.writeInt(s.player.money[1]);
        m.writeByte(0);
        m.writeUTF(text);
        s.send(m);
    }

    static void inventory(Session s, Farm f) throws IOException {
        Message m = new Message(21);
        Map<Integer, Integer> supplies = new TreeMap<>(f.items.headMap(111)), tools = f.items.tailMap(111);
        for (Map<Integer, Integer> v : Arrays.asList(f.seeds, f.produce, supplies, tools)) {
            m.writeByte(v.size());
            for (Map.Entry<Integer, Integer> e : v.entrySet()) {
                m.writeShort(e.getKey());
                m.writeInt(e.getValue());
            }
        }
        s.send(m);
    }
}
