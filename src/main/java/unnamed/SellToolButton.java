/*
 * Sell row for a tool, labelled with the tool's name and the count held in slot r.
 */
package unnamed;

/** Sell row: a tool. */
final class SellToolButton extends FarmButton {
    SellToolButton(FarmScreen s, String label, Callback c, ItemInfo it, int i, RecordSlot r) {
        super(label, c, it.id);
        text = it.name + " (" + r.count + ")";
    }
}
