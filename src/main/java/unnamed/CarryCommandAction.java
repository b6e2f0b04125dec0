/*
 * Opens the animal menu only when the selected actor is an Animal that can still be found in
 * FarmScreen.animals by its id.
 */
package unnamed;

/** Fire on the selected animal: its menu. */
final class CarryCommandAction implements Callback {
    private final FarmScreen s;

    CarryCommandAction(FarmScreen s) {
        this.s = s;
    }

    public void execute() {
        if (PlayerRegistry.selectedActor instanceof Animal
                && Animal.find(FarmScreen.animals, ((Animal) PlayerRegistry.selectedActor).id) != null) {
            FarmScreen.showAnimalMenu(s);
        }
    }
}
