package app.telemetry.instrumenter;

import io.opentelemetry.api.trace.Span;
import io.opentelemetry.context.Context;

/* Returns the context unchanged. */
public enum IdentitySpanCustomizer implements SpanCustomizer {
    /**
     * Holds no state, so one instance serves every caller.
     */
    INSTANCE;

    @Override
    public final Context customize(Context context, Span span) {
        return context;
    }
}
