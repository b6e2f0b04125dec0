/*
 * Starts farm action 1 for the selected plot through startActionFor, with -1 as its last argument.
 */
package unnamed;

/** Starts watering the selected plot. */
final class WaterAction implements Callback {
    private final FarmScreen s;

    WaterAction(FarmScreen s) {
        this.s = s;
    }

    public void execute() {
        FarmScreen.startActionFor(s, (byte) 1, -1);
    }
}
