/*
 * Hands this plot and screen to FarmScreen.confirmDestroyPlant; execute does no tilling of its
 * own.
 */
package unnamed;

/** Tills the plot, asking first when a crop grows on it. */
final class TillAction implements Callback {
    private final FarmScreen s;
    private final Plot plot;

    TillAction(FarmScreen s, Plot plot) {
        this.s = s;
        this.plot = plot;
    }

    public void execute() {
        FarmScreen.confirmDestroyPlant(s, plot);
    }
}
