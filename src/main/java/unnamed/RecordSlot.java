/*
 * Holds one record with an id, group, kind, two prices, count, name and description, and finds a
 * slot by id in a vector.
 */
package unnamed;

import java.util.Vector;

public final class RecordSlot {
    public short id;
    public short group;
    public byte kind;

    public int[] prices = new int[2];

    public int count;

    public String name = "";

    public String description;

    /** First slot with matching {@code id}, or {@code null}. */
    public static RecordSlot findById(Vector slots, int i) {
        int c = slots.size();
        for (int n = 0; n < c; n++) {
            RecordSlot slot = (RecordSlot)slots.elementAt(n);
            // The short id is compared with an int argument, so arguments outside the short range
            // never match.
            if (slot.id == i) return slot;
        }
        return null;
    }

}
