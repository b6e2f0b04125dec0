package unnamed;

/**
 * A lucky-wheel reward: an item, xu, xp or lượng, and where its reveal is drawn.
 */
public final class RecordEntry {
    public short itemId;
    public byte rewardType;
    public int coins;
    public int screenX;
    public int screenY;
    public int xp;
    public int gold;
    public String label;
}
