/*
 * A FarmButton whose icon is always 107; the screen argument is not kept.
 */
package unnamed;

/** Animal menu cell: throw chicken feed. */
final class FeedButton extends FarmButton {
    FeedButton(FarmScreen s, String label, Callback c) {
        super(label, c, 107);
    }
}
