/*
 * Drives the farm's popup menu through one class: with code -1 it builds the menu, and each entry
 * holds a new instance of this class with its own code. When an entry is chosen, execute sends
 * that code to the matching FarmScreen method. The codes run 0 to 6 in the order the entries are
 * added.
 */
package unnamed;

import java.util.Vector;

import main.Game;

/** The farm's left soft key: a menu of storage, collecting, the troughs and the main menu (code -1);
 *  its entries run with their code. */
final class MenuCommandAction implements Callback {
    private final FarmScreen s;
    private final int code;

    MenuCommandAction(FarmScreen s) {
        this(s, -1);
    }

    MenuCommandAction(FarmScreen s, int code) {
        this.s = s;
        this.code = code;
    }

    public void execute() {
        if (code == -1) {
            Vector v = new Vector();
            // Codes line up with the dispatch below: 0 storage, 1 and 2 collecting, 3 to 5
            // feeding, 6 main menu.
            v.addElement(new Button("Kho", new MenuCommandAction(s, 0)));
            v.addElement(new Button("Thu trứng", new MenuCommandAction(s, 1)));
            v.addElement(new Button("Thu sữa", new MenuCommandAction(s, 2)));
            for (int k = 1; k < 4; k++) {
                // k from 1 to 3 reads supply names 7 to 9 and gives codes 3 to 5.
                v.addElement(new Button(Texts.supplyNames[k + 6], new MenuCommandAction(s, 2 + k)));
            }
            v.addElement(new Button("Menu", new MenuCommandAction(s, 6)));
            // Style 0 places the list just above the left soft key.
            Game.menu.show(v, 0);
        } else if (code == 0) {
            s.showStorage();
        } else if (code < 3) {
            // Code 1 collects with 0 and code 2 with 1.
            s.collectAnimals(code - 1);
        } else if (code < 6) {
            // Codes 3, 4 and 5 open feed menus 1, 2 and 3; code 4, for example, gives
            // showFeedMenu(2).
            s.showFeedMenu(code - 2);
        } else {
            s.showMainMenu();
        }
    }
}
