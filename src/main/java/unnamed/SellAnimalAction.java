/*
 * Asks the farm service to sell the selected actor, read as a Flip, on the current farm.
 */
package unnamed;

/** Sells the selected animal. */
final class SellAnimalAction implements Callback {

    SellAnimalAction(FarmScreen s) {
    }

    public void execute() {
        FarmService.getInstance().sellAnimal(FarmScreen.farmId, ((Flip) PlayerRegistry.selectedActor).id);
    }
}
