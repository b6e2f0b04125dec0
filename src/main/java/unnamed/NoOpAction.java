/*
 * Empty callback behind the wheel's wait button: pressing it does nothing.
 */
package unnamed;

final class NoOpAction implements Callback
{

	NoOpAction(LuckyWheelScreen screen)
	{
	}

	public final void execute()
	{
	}
}
