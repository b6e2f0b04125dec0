package main;

import unnamed.Callback;

/** Callback that clears {@code Game.target}. */
final class ClearTargetB implements Callback {
    /**
     * Sets the shared Game.target to null; nothing else is touched.
     */
    public final void execute() { Game.target = null; }
}
