package app.telemetry.instrumenter;

import W3.ContextHolder;
import Z3.MetricsBuilder;

public interface SpanCustomizer {
    /**
     * Returns the context that start hands back, which may be the given context unchanged.
     */
    MetricsBuilder customize(MetricsBuilder context, ContextHolder span);
}
