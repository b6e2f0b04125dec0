/*
 * Plot menu cell for watering, built with 100 as its id argument.
 */
package unnamed;

/** Plot menu cell: water. */
final class WaterButton extends FarmButton {
    WaterButton(FarmScreen s, String label, Callback c) {
        super(label, c, 100);
    }
}
