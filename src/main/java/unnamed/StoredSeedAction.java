package unnamed;

import main.Game;

/** Storage row: shows what is stored. */
final class StoredSeedAction implements Callback {

    StoredSeedAction(FarmScreen s) {
    }

    public void execute() {
        Game.showMessage(((FarmButton) ShopScreen.getInstance().selected()).text);
    }
}
