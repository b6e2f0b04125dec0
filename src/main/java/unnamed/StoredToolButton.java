/*
 * Storage row for the i-th tool slot. The private constructor lets the slot be fetched once and
 * then used both for the id and for a label such as "name (2)".
 */
package unnamed;

/** Storage row: tools[i], named from the item table. */
final class StoredToolButton extends FarmButton {
    StoredToolButton(FarmScreen s, String label, Callback c, int i) {
        this(label, c, (RecordSlot) FarmScreen.getToolList().elementAt(i));
    }

    private StoredToolButton(String label, Callback c, RecordSlot r) {
        super(label, c, r.id);
        text = FarmScreen.findItem(r.id).name + " (" + r.count + ")";
    }
}
