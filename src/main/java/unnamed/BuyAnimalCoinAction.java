/*
 * Passes the kind from the captured ProduceInfo to FarmService.buyAnimal with currency 0, the xu
 * code.
 */
package unnamed;

/** Buys an animal with xu. */
final class BuyAnimalCoinAction implements Callback {
    private final ProduceInfo p;

    BuyAnimalCoinAction(FarmScreen s, ProduceInfo p) {
        this.p = p;
    }

    public void execute() {
        FarmService.getInstance().buyAnimal(p.kind, 0);
    }
}
