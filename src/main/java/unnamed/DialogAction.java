/*
 * Wraps a dialog button's callback: the dialog is closed first, and then the callback, if it is
 * not null, runs. A callback that opens another dialog therefore does not have that dialog closed.
 */
package unnamed;

/** A dialog button: closes the dialog, then runs the button's own callback. */
final class DialogAction implements Callback {

    private final Dialog dialog;
    private final Callback then;

    DialogAction(Dialog dialog, Callback then) {
        this.dialog = dialog;
        this.then = then;
    }

    public void execute() {
        Popups.close(dialog);
        if (then != null) {
            then.execute();
        }
    }
}
