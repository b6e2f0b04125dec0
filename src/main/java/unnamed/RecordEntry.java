package unnamed;

/**
 * Plain data holder; every field is public and filled by callers.
 */
public final class RecordEntry {
    public short recordIndex;
    public byte statusFlag;
    public int x;
    public int y;
    public int w;
    public int h;
    public int params;
    public String name;
}
