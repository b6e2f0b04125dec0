/*
 * Callback behind the spin button: arms the wheel so holding fire charges the pointer.
 */
package unnamed;

final class SpinAction implements Callback
{
	private LuckyWheelScreen wheel;

	SpinAction(LuckyWheelScreen wheel)
	{
		this.wheel = wheel;
	}

	public final void execute()
	{
		LuckyWheelScreen.enableSpin(wheel, true);
	}
}
