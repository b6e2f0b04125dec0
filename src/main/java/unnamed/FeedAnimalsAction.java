/*
 * Points DogEnemy.target at trough 3 first, then calls Animal.feed with the stored index; the
 * screen argument is not kept.
 */
package unnamed;

/** Puts feed index (1..3) in its trough: those animals go and eat. */
final class FeedAnimalsAction implements Callback {
    private final int index;

    FeedAnimalsAction(FarmScreen s, int index) {
        this.index = index;
    }

    public void execute() {
        DogEnemy.target = Animal.troughs[3];
        Animal.feed(index);
    }
}
