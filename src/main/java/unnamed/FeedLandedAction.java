/*
 * Clears the particle's onLand first, so a landing triggers feeding only once, then calls
 * Animal.feed(0).
 */
package unnamed;

/** A feed pellet has landed: the chickens go for it. */
final class FeedLandedAction implements Callback {
    private final Particle p;

    FeedLandedAction(FarmScreen s, Particle p) {
        this.p = p;
    }

    public void execute() {
        p.onLand = null;
        Animal.feed(0);
    }
}
