package unnamed;

import java.util.Vector;

/** Appearance of a map object: frame index and draw offsets. */
public final class SpriteDef {

    /**
     * frameIndex selects Assets.frames normally, and Assets.getImage in the house editor.
     */
    public short frameIndex;
    public short offsetX;
    public short offsetY;

    public String name;

    public String description;

    public Vector footprint;

    public int duration;
    public byte placeType;
    public short group;
    public short sourceX;
    public short sourceY;
    public short id;
    public byte blockType;
    public int price;
    public byte currency;
}
