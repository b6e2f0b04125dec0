package unnamed;

/** An event a renderer may be handed. */
public final class Event {
}
