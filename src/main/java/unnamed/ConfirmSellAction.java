/*
 * Sends a sell request for item id; the screen argument is not kept.
 */
package unnamed;

/** Sells the whole slot of id. */
final class ConfirmSellAction implements Callback {
    private final short id;

    ConfirmSellAction(FarmScreen s, short id) {
        this.id = id;
    }

    public void execute() {
        FarmService.getInstance().sell(id);
    }
}
