/*
 * Behaves exactly like its parent; the subclass only gives milk steals their own type.
 */
package unnamed;

/** A held milk steal, sent on leaving. */
final class DelayedCowCollectAction extends DelayedChickenCollectAction {
    DelayedCowCollectAction(FarmScreen s, Animal a) {
        super(s, a);
    }
}
