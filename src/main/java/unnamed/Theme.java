package unnamed;

/** Colours a renderer draws an item with. */
public final class Theme {
}
