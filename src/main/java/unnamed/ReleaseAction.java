/*
 * Clears the map selection by setting the selected actor to null.
 */
package unnamed;

/** Lets go of the actor selected on the map. */
public final class ReleaseAction implements Callback {

    public void execute() {
        PlayerRegistry.selectedActor = null;
    }
}
