/*
 * Forwards its stored number to MapScreen.choose, including the negative and friend-farm numbers.
 */
package unnamed;

/** An entry of the map screen's main menu. */
final class MainMenuAction implements Callback {

    private final int choice;

    MainMenuAction(int choice) {
        this.choice = choice;
    }

    public void execute() {
        MapScreen.choose(choice);
    }
}
