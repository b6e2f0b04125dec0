/*
 * Passes the produce slot's id to FarmScreen.confirmSell for screen s; execute does nothing else.
 */
package unnamed;

/** Sells a produce slot. */
final class SellProduceAction implements Callback {
    private final FarmScreen s;
    private final RecordSlot r;

    SellProduceAction(FarmScreen s, RecordSlot r) {
        this.s = s;
        this.r = r;
    }

    public void execute() {
        FarmScreen.confirmSell(s, r.id);
    }
}
