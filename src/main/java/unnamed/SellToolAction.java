/*
 * Passes the tool's id, narrowed to a short, to FarmScreen.confirmSell, the same path that produce
 * sales take.
 */
package unnamed;

/** Sells a tool. */
final class SellToolAction implements Callback {
    private final FarmScreen s;
    private final ItemInfo it;

    SellToolAction(FarmScreen s, ItemInfo it) {
        this.s = s;
        this.it = it;
    }

    public void execute() {
        FarmScreen.confirmSell(s, (short) it.id);
    }
}
