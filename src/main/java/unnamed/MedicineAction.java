/*
 * Menu callback that passes its stored slot to the farm screen's useItem when chosen.
 */
package unnamed;

/** Gives a medicine (104..106) to the selected animal. */
final class MedicineAction implements Callback {
    private final FarmScreen s;
    private final RecordSlot r;

    MedicineAction(FarmScreen s, RecordSlot r) {
        this.s = s;
        this.r = r;
    }

    public void execute() {
        s.useItem(r);
    }
}
