/*
 * Passes id and count to FarmService.buy with currency 0, the same xu code that Game.formatPrice
 * uses.
 */
package unnamed;

/** Buys count of item id with xu. */
final class BuyWithCoinAction implements Callback {
    private final int id;
    private final int count;

    BuyWithCoinAction(FarmScreen s, int id, int count, int price) {
        this.id = id;
        this.count = count;
    }

    public void execute() {
        FarmService.getInstance().buy(id, count, 0);
    }
}
