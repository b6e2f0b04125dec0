/*
 * Plot menu cell for tilling, built with 99 as its id argument.
 */
package unnamed;

/** Plot menu cell: till. */
final class TillButton extends FarmButton {
    TillButton(FarmScreen s, String label, Callback c) {
        super(label, c, 99);
    }
}
