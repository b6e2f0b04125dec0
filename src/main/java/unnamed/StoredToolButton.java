package unnamed;

/** Storage row: tools[i]. */
final class StoredToolButton extends FarmButton {
    StoredToolButton(FarmScreen s, String label, Callback c, int i) {
        super(label, c, (RecordSlot) FarmScreen.getStorageList().elementAt(i));
    }
}
