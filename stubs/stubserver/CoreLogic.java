/*
 * Handles one request by command: sign-in binds the session to players[0]; a wheel request sends
 * two spins, the player's at the sent charge and the friend's at a random multiple of 3 up to 180;
 * an SMS is logged, stored and noticed (81) to each session whose player id ends its text.
 */
package stubserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

/** Stands for the server's core requests: sign-in (1), the lucky wheel (2), the SMS top-up (80,
 *  notice 81) and SMS arriving from the sms:// stand-in (89). */
final class CoreLogic {

    /** Item kinds the wheel can give (flag 1): seeds of the crops with these ids. */
    static final short[] wheelItems = { 1, 2, 3, 4 };
    static final Random random = new Random();

    static void handle(Session s, int cmd, DataInputStream in) throws IOException {
        switch (cmd) {
        case 1:
            s.player = s.server.players[0];
            String name = in.readUTF().trim();
            if (name.length() > 0)
                s.player.name = name;
            Message m = new Message(1);
            m.writeInt(s.player.id);
            m.writeUTF(s.player.name);
            m.writeInt(s.player.money[0]);
            m.writeInt(s.player.money[1]);
            m.writeInt(s.player.xp);
            m.writeByte(s.player.area);
            m.writeShort(GameServer.TILE_MAP_VERSION);
            s.send(m);
            break;
        case 2:
            in.readShort();
            int charge = in.readInt();
            s.send(spin(s, s.player, charge));
            s.send(spin(s, s.friend(), 3 + random.nextInt(60) * 3));
            break;
        case 80:
            m = new Message(80);
            m.writeUTF("sms://8785");
            m.writeUTF("NAP " + s.player.id);
            s.send(m);
            break;
        case 89:
            String address = in.readUTF(), text = in.readUTF();
            System.out.println("SMS to " + address + ": " + text);
            s.server.sms.add(address + ": " + text);
            for (Session other : s.server.sessions.toArray(new Session[0]))
                if (other.player != null && text.endsWith(" " + other.player.id)) {
                    m = new Message(81);
                    m.writeUTF("Đã nhận tin nhắn nạp tiền. Tài khoản được cộng khi thanh toán được xác nhận.");
                    other.send(m);
                }
            s.reply(89, new byte[0]);
            break;
        }
    }

    /** Draws three rewards for p, bigger with the charge (3..180), and credits them to p (seeds to p's farm). */
    private static Message spin(Session s, PlayerState p, int charge) throws IOException {
        Message m = new Message(2);
        m.writeInt(p.id);
        m.writeInt(0);
        m.writeByte(3);
        for (int i = 0; i < 3; i++) {
            int roll = random.nextInt(100);
            int flag = roll < 30 ? 1 : roll < 65 ? 2 : roll < 90 ? 3 : 4;
            int amount = 1 + random.nextInt(1 + charge / 6);
            short kind = flag == 1 ? wheelItems[random.nextInt(wheelItems.length)] : 0;
            if (flag == 1)
                FarmLogic.farms(s).get(p.id).seeds.merge((int) kind, amount, Integer::sum);
            else if (flag == 2)
                p.money[0] += amount *= 10;
            else if (flag == 3)
                p.xp += amount;
            else if (flag == 4)
                p.money[1] += amount = 1 + amount / 10;
            m.writeShort(kind);
            m.writeByte(flag);
            m.writeInt(flag == 2 ? amount : 0);
            m.writeInt(flag == 3 ? amount : 0);
            m.writeInt(flag == 4 ? amount : 0);
            m.writeUTF(flag == 1 ? "x" + amount : "");
        }
        return m;
    }
}
