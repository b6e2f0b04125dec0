/*
 * Plot menu cell for supply 101 + i; index 0 is id 101.
 */
package unnamed;

/** Plot menu cell: supply 101 + i. */
final class SupplyButton extends FarmButton {
    SupplyButton(FarmScreen s, String label, Callback c, int i) {
        super(label, c, 101 + i);
    }
}
