/*
 * Sends request 60 with the visitor's id; reply 60 then removes that player from the house.
 */
package unnamed;

/** A visitor's entry in the kick menu: asks the server to send them away. */
final class KickPlayerAction implements Callback {
    private final Flip visitor;

    KickPlayerAction(HouseEditor editor, Flip visitor) {
        this.visitor = visitor;
    }

    public void execute() {
        HouseRequests.getInstance().kick(visitor.id);
    }
}
