/*
 * Holds a plot index and, when run, sends a harvest of that plot on the current FarmScreen.farmId.
 */
package unnamed;

/** A held harvest (steal), sent on leaving. */
final class DelayedHarvestAction implements Callback {
    private final int plot;

    DelayedHarvestAction(FarmScreen s, int plot) {
        this.plot = plot;
    }

    public void execute() {
        FarmService.getInstance().harvest(FarmScreen.farmId, plot);
    }
}
