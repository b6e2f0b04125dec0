/*
 * Callback that plants storage slot i through FarmScreen's static plantFromStorage.
 */
package unnamed;

/** Plants seed slot i on the selected plot. */
final class PlantSeedAction implements Callback {
    private final FarmScreen s;
    private final int i;

    PlantSeedAction(FarmScreen s, int i) {
        this.s = s;
        this.i = i;
    }

    public void execute() {
        FarmScreen.plantFromStorage(s, i);
    }
}
