/*
 * A FarmButton whose code is the tool item's id; the screen is not kept.
 */
package unnamed;

/** Plot menu cell: a plot tool. */
final class PlotToolButton extends FarmButton {
    PlotToolButton(FarmScreen s, String label, Callback c, ItemInfo it) {
        super(label, c, it.id);
    }
}
