/*
 * Resets the farm screen first, then calls FarmScreen.leaveFarm to go back to the map.
 */
package unnamed;

/** Leaves the farm (sending held steals) back to the map. */
final class ExitFarmAction implements Callback {
    private final FarmScreen s;

    ExitFarmAction(FarmScreen s) {
        this.s = s;
    }

    public void execute() {
        s.reset();
        FarmScreen.leaveFarm();
    }
}
