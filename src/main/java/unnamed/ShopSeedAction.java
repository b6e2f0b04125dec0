/*
 * Starts the farm screen's chosen action for seed id seedList[i], with 0 as the third argument;
 * supplies pass 2 and tools pass 4.
 */
package unnamed;

/** Buys seeds of seedList[i]. */
final class ShopSeedAction implements Callback {
    private final FarmScreen s;
    private final int i;

    ShopSeedAction(FarmScreen s, int i) {
        this.s = s;
        this.i = i;
    }

    public void execute() {
        FarmScreen.chooseAction(s, GameData.seedList[i], 0);
    }
}
