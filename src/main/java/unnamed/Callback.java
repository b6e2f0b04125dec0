/*
 * A single no-argument execute method that every action implements, so buttons, dialogs and
 * deferred requests can hold any of them.
 */
package unnamed;

/** What a button, a dialog or a deferred request runs. */
public interface Callback {
    void execute();
}
