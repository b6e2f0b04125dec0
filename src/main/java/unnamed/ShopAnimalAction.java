/*
 * A purchase goes through the farm screen's buy dialog for this ProduceInfo; execute does nothing
 * else.
 */
package unnamed;

/** Buys an animal. */
final class ShopAnimalAction implements Callback {
    private final FarmScreen s;
    private final ProduceInfo p;

    ShopAnimalAction(FarmScreen s, ProduceInfo p) {
        this.s = s;
        this.p = p;
    }

    public void execute() {
        s.showBuyDialog(p);
    }
}
