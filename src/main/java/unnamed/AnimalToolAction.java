/*
 * Keeps the screen and the tool slot, so running the callback later passes that tool to
 * FarmScreen.useItem.
 */
package unnamed;

/** Uses an animal tool on the selected animal. */
final class AnimalToolAction implements Callback {
    private final FarmScreen s;
    private final RecordSlot tool;

    AnimalToolAction(FarmScreen s, RecordSlot tool) {
        this.s = s;
        this.tool = tool;
    }

    public void execute() {
        s.useItem(tool);
    }
}
