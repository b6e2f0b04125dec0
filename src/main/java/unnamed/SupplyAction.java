/*
 * Applies the supply slot's id on farm screen s through applyItem, with null as the second
 * argument.
 */
package unnamed;

/** Uses a supply (101..103) on the selected plot. */
final class SupplyAction implements Callback {
    private final FarmScreen s;
    private final RecordSlot supply;

    SupplyAction(FarmScreen s, RecordSlot supply, int i) {
        this.s = s;
        this.supply = supply;
    }

    public void execute() {
        s.applyItem(supply.id, null);
    }
}
