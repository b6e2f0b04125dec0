/*
 * Holds an animal and, when run, sends a collect request for that animal's id on the current
 * FarmScreen.farmId.
 */
package unnamed;

/** A held egg (or milk) steal, sent on leaving. */
class DelayedChickenCollectAction implements Callback {
    private final Animal a;

    DelayedChickenCollectAction(FarmScreen s, Animal a) {
        this.a = a;
    }

    public void execute() {
        FarmService.getInstance().collectProduct(FarmScreen.farmId, a.id);
    }
}
