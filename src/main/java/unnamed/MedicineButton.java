/*
 * A FarmButton whose code is 104 plus the index; the screen argument is not kept.
 */
package unnamed;

/** Animal menu cell: medicine 104 + i. */
final class MedicineButton extends FarmButton {
    MedicineButton(FarmScreen s, String label, Callback c, int i) {
        super(label, c, 104 + i);
    }
}
