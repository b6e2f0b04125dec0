package unnamed;

/** Display options the player can toggle. */
public final class Flags {

    /** Larger text and soft keys; a tap at the top of the screen toggles it. */
    public static boolean largeMode;
}
