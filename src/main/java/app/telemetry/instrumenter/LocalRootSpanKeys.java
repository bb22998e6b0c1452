package app.telemetry.instrumenter;

import io.opentelemetry.context.ContextKey;

/** Context key under which the local root span is stored. */
public abstract class LocalRootSpanKeys {
    /**
     * Written by Instrumenter.start only when the parent trace context is not remote.
     */
    public static final ContextKey LOCAL_ROOT_SPAN_KEY =
            ContextKey.named("opentelemetry-traces-local-root-span");
}
