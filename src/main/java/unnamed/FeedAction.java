/*
 * When run, it opens the screen's feed menu at index 0.
 */
package unnamed;

/** Throws chicken feed. */
final class FeedAction implements Callback {
    private final FarmScreen s;

    FeedAction(FarmScreen s) {
        this.s = s;
    }

    public void execute() {
        s.showFeedMenu(0);
    }
}
