package unnamed;

/** A reply a renderer may process. */
public final class Response {
}
