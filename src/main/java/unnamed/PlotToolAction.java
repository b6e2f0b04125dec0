/*
 * Callback that applies the stored tool through the farm screen's applyItem with 0 as its first
 * argument.
 */
package unnamed;

/** Uses a plot tool on the selected plot. */
final class PlotToolAction implements Callback {
    private final FarmScreen s;
    private final RecordSlot tool;

    PlotToolAction(FarmScreen s, RecordSlot tool) {
        this.s = s;
        this.tool = tool;
    }

    public void execute() {
        s.applyItem(0, tool);
    }
}
