package app.telemetry.instrumenter;

/**
 * Gives the {@link Instrumenter} the span name for a request.
 */
public interface SpanNameExtractor {
    /**
     * Called once per start, before any attributes are extracted. The result names the tracer
     * session.
     */
    String spanName(Object request);
}
