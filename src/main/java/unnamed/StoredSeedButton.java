/*
 * Storage row for the i-th seed slot, passing the RecordSlot itself to FarmButton.
 */
package unnamed;

/** Storage row: seeds[i]. */
final class StoredSeedButton extends FarmButton {
    StoredSeedButton(FarmScreen s, String label, Callback c, int i) {
        super(label, c, (RecordSlot) FarmScreen.getSeedList().elementAt(i));
    }
}
