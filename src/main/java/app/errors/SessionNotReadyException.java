package app.errors;

/** Thrown when the native auth session holds no host credential for the device yet. */
public final class SessionNotReadyException extends IllegalStateException {
    public SessionNotReadyException() {
        super("Auth session not ready");
    }
}
