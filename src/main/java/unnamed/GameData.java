package unnamed;

import java.util.Vector;

/** The farm tables (crops, animal types, supplies, tools), read from /farm.txt. */
public final class GameData {

    public static Vector crops = new Vector();
    public static Vector animalTypes = new Vector();
    public static Vector supplies = new Vector();
    public static Vector items = new Vector();
    /** Crop ids sold in the shop. */
    public static int[] seedList;

    static {
        Vector lines = Assets.readLines("/farm.txt");
        for (int i = 0; i < lines.size(); i++) {
            add(Assets.split((String) lines.elementAt(i), '|'));
        }
        // Every crop becomes a shop seed in file order; for example, crops with ids 3 then 7 give
        // {3, 7}.
        seedList = new int[crops.size()];
        for (int i = 0; i < seedList.length; i++) {
            seedList[i] = ((CropInfo) crops.elementAt(i)).id;
        }
    }

    /**
     * A field that is not a number throws NumberFormatException, and a line that is too short
     * throws ArrayIndexOutOfBoundsException.
     */
    private static int n(String[] f, int i) {
        return Integer.parseInt(f[i]);
    }

    private static void add(String[] f) {
        char t = f[0].charAt(0);
        if (t == 'C') {
            // Crop line: C|id|name|growMinutes|witherMinutes|sellPrice|price0|price1 followed by
            // six frame ids, 14 fields in all.
            CropInfo c = new CropInfo();
            c.id = n(f, 1);
            c.name = f[2];
            c.growMinutes = n(f, 3);
            c.witherMinutes = n(f, 4);
            c.sellPrice = n(f, 5);
            c.prices[0] = n(f, 6);
            c.prices[1] = n(f, 7);
            for (int i = 0; i < 6; i++) {
                c.frameIds[i] = (short) n(f, 8 + i);
            }
            crops.addElement(c);
        } else if (t == 'A') {
            // Animal line: A|kind|name|growMinutes|productName|productPrice|price0|price1.
            ProduceInfo a = new ProduceInfo();
            a.kind = n(f, 1);
            a.name = f[2];
            a.growMinutes = n(f, 3);
            a.productName = f[4];
            a.productPrice = n(f, 5);
            a.prices[0] = n(f, 6);
            a.prices[1] = n(f, 7);
            animalTypes.addElement(a);
        } else if (t == 'S') {
            RecordSlot r = new RecordSlot();
            r.id = (short) n(f, 1);
            // The name comes from Texts.supplyNames rather than from the file, so id 101 maps to
            // index 0, 102 to index 1, and so on.
            r.name = Texts.supplyNames[r.id - 101];
            r.prices[0] = n(f, 2);
            r.prices[1] = n(f, 3);
            r.description = f[4];
            supplies.addElement(r);
        } else if (t == 'I') {
            // Tool line: I|id|name|target|actionType|forSale|coinPrice|goldPrice; forSale is true
            // only for the value 1.
            ItemInfo it = new ItemInfo();
            it.id = n(f, 1);
            it.name = f[2];
            it.target = n(f, 3);
            it.actionType = (byte) n(f, 4);
            it.forSale = n(f, 5) == 1;
            it.coinPrice = n(f, 6);
            it.goldPrice = n(f, 7);
            items.addElement(it);
        }
    }

    public static CropInfo findCrop(int id) {
        for (int i = 0; i < crops.size(); i++) {
            CropInfo c = (CropInfo) crops.elementAt(i);
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    public static ProduceInfo getAnimalType(int kind) {
        for (int i = 0; i < animalTypes.size(); i++) {
            ProduceInfo p = (ProduceInfo) animalTypes.elementAt(i);
            if (p.kind == kind) {
                return p;
            }
        }
        return null;
    }

    public static RecordSlot findSupply(int id) {
        return RecordSlot.findById(supplies, id);
    }
}
