package main;

import unnamed.Callback;

/** Callback that clears {@code Game.target}. */
final class ClearTargetC implements Callback {
    /**
     * Clears Game.target, the same effect as the other clear callbacks.
     */
    public final void execute() { Game.target = null; }
}
