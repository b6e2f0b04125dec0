/*
 * Passes the tool's id to FarmScreen.chooseAction with 4 as the third argument, as seed and supply
 * purchases do with 0 and 2.
 */
package unnamed;

/** Buys a tool. */
final class ShopToolAction implements Callback {
    private final FarmScreen s;
    private final ItemInfo it;

    ShopToolAction(FarmScreen s, ItemInfo it) {
        this.s = s;
        this.it = it;
    }

    public void execute() {
        FarmScreen.chooseAction(s, it.id, 4);
    }
}
