/*
 * Supply ids start at 101, so index 0 is item 101. The id goes to chooseAction with 2 as the third
 * argument.
 */
package unnamed;

/** Buys supply 101 + i. */
final class ShopSupplyAction implements Callback {
    private final FarmScreen s;
    private final int i;

    ShopSupplyAction(FarmScreen s, int i) {
        this.s = s;
        this.i = i;
    }

    public void execute() {
        FarmScreen.chooseAction(s, i + 101, 2);
    }
}
