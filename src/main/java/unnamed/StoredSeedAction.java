/*
 * Shows the selected shop row's text as a message; the supply and tool storage actions reuse it
 * unchanged.
 */
package unnamed;

import main.Game;

/** A storage row: shows what is stored. */
class StoredSeedAction implements Callback {

    StoredSeedAction(FarmScreen s) {
    }

    public void execute() {
        Game.showMessage(((FarmButton) ShopScreen.getInstance().selected()).text);
    }
}
