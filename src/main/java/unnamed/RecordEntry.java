package unnamed;

/**
 * Plain data holder; every field is public and filled by callers.
 */
public final class RecordEntry {
    public short kind;
    public byte flags;
    public int x;
    public int y;
    public int width;
    public int height;
    public int duration;
    public String label;
}
