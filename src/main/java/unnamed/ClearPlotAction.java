/*
 * Starts action 0 with argument -1 on the screen through FarmScreen.startActionFor.
 */
package unnamed;

/** Starts tilling the selected plot. */
final class ClearPlotAction implements Callback {
    private final FarmScreen s;

    ClearPlotAction(FarmScreen s) {
        this.s = s;
    }

    public void execute() {
        FarmScreen.startActionFor(s, (byte) 0, -1);
    }
}
