package unnamed;

/** A held milk steal, sent on leaving. */
final class DelayedCowCollectAction implements Callback {
    private final Animal a;

    DelayedCowCollectAction(FarmScreen s, Animal a) {
        this.a = a;
    }

    public void execute() {
        FarmService.getInstance().collectProduct(FarmScreen.farmId, a.id);
    }
}
