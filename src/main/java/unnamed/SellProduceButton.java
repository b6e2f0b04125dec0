/*
 * Sell row for a produce slot, labelled with its name, count and first price, such as "name (4) x
 * 5".
 */
package unnamed;

/** Sell row: a produce slot. */
final class SellProduceButton extends FarmButton {
    SellProduceButton(FarmScreen s, String label, Callback c, RecordSlot r, int i) {
        super(label, c, r.id);
        text = r.name + " (" + r.count + ") x " + r.prices[0];
    }
}
