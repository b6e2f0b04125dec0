package unnamed;

/** A tool (id 111 up): target 0 plots, 1 animals; actionType is the farm action it plays. */
public final class ItemInfo {
    public int id;
    public String name;
    public int target;
    public byte actionType;
    public boolean forSale;
    public int coinPrice;
    public int goldPrice;
}
