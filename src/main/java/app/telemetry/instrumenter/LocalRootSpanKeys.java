package app.telemetry.instrumenter;

import Z3.MetricsKey;

/** Context key under which the local root span is stored. */
public abstract class LocalRootSpanKeys {
    /**
     * Written by Instrumenter.start only when the parent trace context is not remote.
     */
    public static final MetricsKey LOCAL_ROOT_SPAN_KEY =
            new MetricsKey("opentelemetry-traces-local-root-span", 0);
}
