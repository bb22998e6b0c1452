package app.telemetry.instrumenter;

import io.opentelemetry.api.common.AttributesBuilder;

/**
 * Adds attributes for a request when an operation starts and when it ends.
 */
public interface ContextPopulator {
    /**
     * Called by Instrumenter.start before the span begins.
     */
    void inject(AttributesBuilder attributeSetter, Object request);

    /**
     * Called by Instrumenter.end. The filled map is added to the span before it finishes.
     */
    void extract(AttributeMap attributesBuilder, Object request);
}
