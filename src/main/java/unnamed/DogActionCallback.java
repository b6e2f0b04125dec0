package unnamed;

import main.Game;

final class DogActionCallback implements Action
{
    DogActionCallback(DogEnemy dog)
    {
    }

    /**
     * Closing the bite dialog resets the farm screen before going back.
     */
    public final void run()
    {
        FarmScreen.getInstance().resetState();
        Game.goBack();
    }
}
