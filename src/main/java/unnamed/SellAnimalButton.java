/*
 * Farm menu cell for selling an animal, built with -1 in place of an item id.
 */
package unnamed;

/** Animal menu cell: sell the animal. */
final class SellAnimalButton extends FarmButton {
    SellAnimalButton(FarmScreen s, String label, Callback c) {
        super(label, c, -1);
    }
}
