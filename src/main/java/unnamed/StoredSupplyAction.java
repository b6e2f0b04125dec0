package unnamed;

import main.Game;

/** Storage row: shows what is stored. */
final class StoredSupplyAction implements Callback {

    StoredSupplyAction(FarmScreen s) {
    }

    public void execute() {
        Game.showMessage(((FarmButton) ShopScreen.getInstance().selected()).text);
    }
}
