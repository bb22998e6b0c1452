package app.telemetry.instrumenter;

import Q3.AttributeSetter;

/**
 * Adds attributes for a request when an operation starts and when it ends.
 */
public interface ContextPopulator {
    /**
     * Called by Instrumenter.start before the span begins.
     */
    void inject(AttributeSetter attributeSetter, Object request);

    /**
     * Called by Instrumenter.end. The filled map is added to the span before it finishes.
     */
    void extract(AttributeMap attributesBuilder, Object request);
}
