/*
 * Callback that hands a fire press on the plot to the farm screen's onTap.
 */
package unnamed;

/** Fire on the plot in front: what onTap chooses. */
final class PlotCommandAction implements Callback {
    private final FarmScreen s;

    PlotCommandAction(FarmScreen s) {
        this.s = s;
    }

    public void execute() {
        s.onTap();
    }
}
