/*
 * Calls FarmService.buyLand for the farm in FarmScreen.farmId, passing 1.
 */
package unnamed;

/** Buys the next plot with lượng. */
final class GoldChoiceAction implements Callback {

    GoldChoiceAction(FarmScreen s) {
    }

    public void execute() {
        FarmService.getInstance().buyLand(FarmScreen.farmId, 1);
    }
}
