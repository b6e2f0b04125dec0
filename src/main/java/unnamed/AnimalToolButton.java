package unnamed;

/** Animal menu cell: an animal tool. */
final class AnimalToolButton extends FarmButton {
    AnimalToolButton(FarmScreen s, String label, Callback c, ItemInfo it) {
        // The cell's id comes from the ItemInfo and is passed, with the label and callback, to
        // FarmButton.
        super(label, c, it.id);
    }
}
