package main;

import unnamed.Callback;

/** Callback that clears {@code Game.target}. */
final class ClearTargetA implements Callback {
    /**
     * Only the reference is cleared; the former target object is left as it was.
     */
    public final void execute() { Game.target = null; }
}
