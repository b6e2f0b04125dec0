/*
 * Callback for a yes answer: a positive farm id is requested from FarmService, and anything else
 * does nothing.
 */
package unnamed;

/** Yes to a server message: id > 0 opens that farm. */
final class MessageAction implements Callback {
    private final byte id;

    MessageAction(FarmScreen s, byte id) {
        this.id = id;
    }

    public void execute() {
        if (id > 0) {
            FarmService.getInstance().requestFarm(id);
        }
    }
}
