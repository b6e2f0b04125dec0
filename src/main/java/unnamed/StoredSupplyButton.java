/*
 * Storage row for the i-th supply slot, handing the RecordSlot straight to the FarmButton
 * constructor.
 */
package unnamed;

/** Storage row: supplies[i]. */
final class StoredSupplyButton extends FarmButton {
    StoredSupplyButton(FarmScreen s, String label, Callback c, int i) {
        super(label, c, (RecordSlot) FarmScreen.getSupplyList().elementAt(i));
    }
}
