package unnamed;

import main.Game;

/** Caught stealing: off the farm, back to the map. */
final class ArrestedAction implements Callback {
    private final FarmScreen s;

    ArrestedAction(FarmScreen s) {
        this.s = s;
    }

    public void execute() {
        // Acts only while this farm screen is still current, resetting its state before leaving,
        // so a late callback changes nothing.
        if (Game.currentScreen == s) {
            s.resetState();
            FarmScreen.leaveFarm();
        }
    }
}
