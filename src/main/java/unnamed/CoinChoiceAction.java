/*
 * Sends a land purchase for the current FarmScreen.farmId, paid with currency 0.
 */
package unnamed;

/** Buys the next plot with xu. */
final class CoinChoiceAction implements Callback {

    CoinChoiceAction(FarmScreen s) {
    }

    public void execute() {
        FarmService.getInstance().buyLand(FarmScreen.farmId, 0);
    }
}
