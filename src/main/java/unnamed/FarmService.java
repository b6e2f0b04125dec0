/*
 * A lazily created singleton that sends the farm requests, each as a command byte and three ints,
 * and handles the replies in its static handle, which Connection calls for commands 20..49. The
 * replies update the static state of FarmScreen, the player's balances and FarmState. enter
 * decodes the farm reply: it builds the plot and animal lists, merges the state of animals already
 * on screen during a refresh, and then hands the lists to FarmScreen.enterFarm.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.Game;
import main.GameMidlet;

/**
 * The farm's requests (commands 20..49, each three ints) and the handling of the replies.
 * Replies: FARM the farm (its plots and animals), INVENTORY the player's four slot lists,
 * LAND_PRICE a text, MESSAGE balances + id + text, the others what the named request changed.
 */
public final class FarmService extends Request {
    /**
     * These numbers are both the request commands and the reply commands that handle switches on,
     * so a request and its reply share a value.
     */
    static final byte FARM = 20, INVENTORY = 21, LAND_PRICE = 22, BUY_LAND = 23, HARVEST = 24, PLANT = 25,
            USE = 26, ANIMAL = 27, COLLECT = 28, SELL_ANIMAL = 29, BUY = 30, BUY_ANIMAL = 31, SELL = 32,
            MESSAGE = 33, ARRESTED = 34, SHOP = 35;

    private static FarmService instance;

    public static FarmService getInstance() {
        if (instance == null) {
            instance = new FarmService();
        }
        return instance;
    }

    /**
     * Unused arguments are sent as 0, so every farm request has the same 12-byte payload.
     */
    private void send(byte cmd, int a, int b, int c) {
        write(cmd, new int[] { a, b, c });
    }

    /** Enters the farm of player farmId. */
    public void requestFarm(int farmId) {
        Game.showWaiting();
        // The second int is 0 on entering and 1 on a refresh; only entering shows the waiting
        // indicator, which the FARM reply hides.
        send(FARM, farmId, 0, 0);
    }

    public void refreshFarm(int farmId) {
        send(FARM, farmId, 1, 0);
    }

    /** Opens the shop once the inventory has come. */
    public void requestShop() {
        send(SHOP, 0, 0, 0);
    }

    public void requestLandPrice(int farmId) {
        send(LAND_PRICE, farmId, 0, 0);
    }

    public void buyLand(int farmId, int currency) {
        send(BUY_LAND, farmId, currency, 0);
    }

    public void harvest(int farmId, int plot) {
        send(HARVEST, farmId, plot, 0);
    }

    /** cropId -1 clears the plot. */
    public void plant(int farmId, int plot, int cropId) {
        send(PLANT, farmId, plot, cropId);
    }

    /** target is a plot index, or an animal id for items 104..110 and animal tools. */
    public void useItem(int farmId, int target, int itemId) {
        send(USE, farmId, target, itemId);
    }

    public void collectProduct(int farmId, int animalId) {
        send(COLLECT, farmId, animalId, 0);
    }

    public void sellAnimal(int farmId, int animalId) {
        send(SELL_ANIMAL, farmId, animalId, 0);
    }

    public void buy(int id, int count, int currency) {
        send(BUY, id, count, currency);
    }

    public void buyAnimal(int kind, int currency) {
        send(BUY_ANIMAL, kind, currency, 0);
    }

    public void sell(int id) {
        send(SELL, id, 0, 0);
    }

    /**
     * A count byte comes first, then a short id and an int count per slot; a count of 0 or below
     * gives an empty list.
     */
    private static Vector slots(DataInputStream in) throws IOException {
        Vector v = new Vector();
        for (int n = in.readByte(); n > 0; n--) {
            RecordSlot r = new RecordSlot();
            r.id = in.readShort();
            r.count = in.readInt();
            v.addElement(r);
        }
        return v;
    }

    static void handle(byte cmd, DataInputStream in) throws IOException {
        FarmScreen f = FarmScreen.getInstance();
        switch (cmd) {
        case FARM:
            Game.hideWaiting();
            enter(f, in);
            break;
        case INVENTORY:
            // The four lists are read in the order they were sent, because each call consumes its
            // part of the stream.
            Vector seeds = slots(in), produce = slots(in), supplies = slots(in), tools = slots(in);
            FarmScreen.setInventory(seeds, produce, supplies, tools, tools);
            break;
        case SHOP:
            // The core assets are loaded before the buy menu, which draws icons with them.
            FarmScreen.loadCoreAssets();
            f.showBuyMenu();
            break;
        case LAND_PRICE:
            f.showItemMenu(in.readUTF());
            break;
        case BUY_LAND:
            FarmScreen.notifyPlotBought(in.readInt(), in.readInt(), in.readByte());
            break;
        case HARVEST:
            FarmScreen.harvestPlot(in.readInt(), in.readInt());
            break;
        case PLANT:
            f.plantCrop(in.readInt(), in.readInt());
            break;
        case USE:
            // The fields are read in order: plot index, item, value, then the plot's new grow
            // time; the plot index must lie inside FarmScreen.plots.
            int plot = in.readInt();
            int item = in.readInt();
            byte value = in.readByte();
            ((Plot) FarmScreen.plots.elementAt(plot)).growTime = in.readInt();
            FarmScreen.setCropState(plot, item, value);
            break;
        case ANIMAL:
            int id = in.readInt();
            Animal a = Animal.find(FarmScreen.animals, id);
            if (a != null) {
                a.hungry = in.readBoolean();
            }
            FarmScreen.setAnimalStat(id, in.readInt(), in.readByte());
            break;
        case COLLECT:
            FarmScreen.addAnimalProduce(in.readInt(), in.readInt());
            break;
        case SELL_ANIMAL:
            FarmScreen.removeAnimal(in.readInt(), in.readInt());
            break;
        case BUY:
            RecordSlot r = new RecordSlot();
            r.id = in.readShort();
            r.count = in.readInt();
            FarmScreen.addToInventory(r, in.readInt(), in.readByte());
            break;
        case SELL:
            f.finishSell(in.readInt(), in.readInt(), in.readShort());
            break;
        case MESSAGE:
            // Balances are updated before the message is shown, so the screen shows the new
            // amounts.
            GameMidlet.player.money[0] = in.readInt();
            GameMidlet.player.money[1] = in.readInt();
            f.showMessage(in.readByte(), in.readUTF());
            break;
        case ARRESTED:
            GameMidlet.player.money[0] = in.readInt();
            f.showArrested();
            break;
        }
    }

    /** The FARM reply: farmer id (-1 busy), guards, plots, animals. */
    private static void enter(FarmScreen f, DataInputStream in) throws IOException {
        // Read first; a value of -1 is passed to enterFarm to say the farm is busy.
        int farmer = in.readInt();
        FarmState.guardCount = in.readByte();
        Vector plots = new Vector();
        for (int n = in.readByte(); n > 0; n--) {
            Plot p = new Plot();
            p.cropId = in.readByte();
            p.growTime = in.readInt();
            p.fertilizer = in.readByte();
            // One byte of flags: bit 1 pests, bit 2 weeds, bit 4 dry; 6 means weeds and dry.
            int flags = in.readByte();
            p.hasPests = (flags & 1) != 0;
            p.hasWeeds = (flags & 2) != 0;
            p.dry = (flags & 4) != 0;
            p.stolen = in.readByte();
            plots.addElement(p);
        }
        Vector animals = new Vector();
        for (int n = in.readByte(); n > 0; n--) {
            int id = in.readInt();
            byte kind = in.readByte();
            // Kind 50 makes a Chicken, 53 a DogEnemy, and every other kind a Cow that keeps the
            // kind.
            Animal a = kind == 50 ? new Chicken(id) : kind == 53 ? new DogEnemy(id) : new Cow(id, kind);
            // init runs before the server's fields are set, so the values read here are the ones
            // that remain.
            a.init();
            a.age = in.readInt();
            a.stamina = in.readByte();
            int flags = in.readByte();
            // Bits 1 and 2 set the two sick flags and bit 4 hunger; 5 means the first sickness and
            // hungry.
            a.sick[0] = (flags & 1) != 0;
            a.sick[1] = (flags & 2) != 0;
            a.hungry = (flags & 4) != 0;
            a.products = in.readByte();
            animals.addElement(a);
        }
        // Both product flags are cleared on every farm reply, before the new state is applied.
        Chicken.hasProduct = Cow.hasProduct = 0;
        // Away from map 24, the old animals and the steal state are dropped before the new farm is
        // shown.
        if (PlayerRegistry.mapId != 24) {
            FarmScreen.animals.removeAllElements();
            FarmState.stealing = false;
            DogEnemy.barked = false;
        } else {
            // A refresh on the farm brings the server's state to the animals on screen.
            for (int i = 0; i < animals.size(); i++) {
                Animal b = (Animal) animals.elementAt(i), a = Animal.find(FarmScreen.animals, b.id);
                if (a != null) {
                    a.stamina = b.stamina;
                    // The new animal's sick array is shared, not copied, so later changes to
                    // either are seen by both.
                    a.sick = b.sick;
                    a.hungry = b.hungry;
                    a.products = b.products;
                }
            }
        }
        FarmScreen.loadCoreAssets();
        // Makes sure the cursor image is loaded before the farm is drawn.
        Config.getInstance();
        f.enterFarm(farmer, plots, animals);
        // Troughs are added only if enterFarm took this new plot list; for each kind 50..53 that
        // has an animal, one trough goes in. Kind 51 adds a trough at troughs[1] with id -2 and
        // kind 101.
        for (int k = 0; k < 4 && FarmScreen.plots == plots; k++) {
            for (int i = 0; i < FarmScreen.animals.size(); i++) {
                if (((Animal) FarmScreen.animals.elementAt(i)).kind == 50 + k) {
                    PlayerRegistry.effects.addElement(
                            new Animal(Animal.troughs[k].x, Animal.troughs[k].y, -1 - k, (byte) (100 + k)));
                    // One trough per kind is enough, so the search stops at the first match.
                    break;
                }
            }
        }
    }
}
