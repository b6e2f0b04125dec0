/*
 * Dismiss action for the dog-bite dialog: resets the farm screen's state, then leaves the farm.
 */
package unnamed;

import main.Game;

final class DogActionCallback implements Callback
{
    DogActionCallback(DogEnemy dog)
    {
    }

    public final void execute()
    {
        FarmScreen.getInstance().resetState();
        FarmScreen.leaveFarm();
    }
}
