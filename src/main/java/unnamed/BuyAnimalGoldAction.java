/*
 * Passes the kind from the captured ProduceInfo to FarmService.buyAnimal with currency 1, the
 * lượng code.
 */
package unnamed;

/** Buys an animal with lượng. */
final class BuyAnimalGoldAction implements Callback {
    private final ProduceInfo p;

    BuyAnimalGoldAction(FarmScreen s, ProduceInfo p) {
        this.p = p;
    }

    public void execute() {
        FarmService.getInstance().buyAnimal(p.kind, 1);
    }
}
