package app.telemetry.instrumenter;

import W3.ContextHolder;
import Z3.MetricsBuilder;

/* Returns the context unchanged. */
public enum IdentitySpanCustomizer implements SpanCustomizer {
    /**
     * Holds no state, so one instance serves every caller.
     */
    INSTANCE;

    @Override
    public final MetricsBuilder customize(MetricsBuilder context, ContextHolder span) {
        return context;
    }
}
