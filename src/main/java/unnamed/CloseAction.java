/*
 * Resets the wheel's state first, then shows the screen that LuckyWheelScreen.getParentScreen
 * returns for this wheel.
 */
package unnamed;

/** Close button of the lucky wheel: credits the rewards and goes back to the screen it came from. */
final class CloseAction implements Callback {

    private final LuckyWheelScreen wheel;

    CloseAction(LuckyWheelScreen wheel) {
        this.wheel = wheel;
    }

    public final void execute() {
        wheel.resetState();
        LuckyWheelScreen.getParentScreen(wheel).show();
    }
}
