/*
 * Shop row for supply 101 + i, labelled with the slot's name and its two prices; i 2 gives id 103.
 */
package unnamed;

/** Shop row: supply 101 + i. */
final class ShopSupplyButton extends FarmButton {
    ShopSupplyButton(FarmScreen s, String label, Callback c, int i, RecordSlot r) {
        super(label, c, 101 + i);
        text = r.name + ": " + prices(r.prices[0], r.prices[1]);
    }
}
