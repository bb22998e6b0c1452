package app.telemetry.instrumenter;

import io.opentelemetry.api.trace.Span;
import io.opentelemetry.context.Context;

public interface SpanCustomizer {
    /**
     * Returns the context that start hands back, which may be the given context unchanged.
     */
    Context customize(Context context, Span span);
}
