package app.telemetry;

import android.util.Log;

/**
 * Sends messages to a telemetry logger looked up by tag, falling back to Log.d when none can be
 * used.
 */
public final class TelemetryLogger {
    public U3.e_2 logger;
    public final String tag;

    public TelemetryLogger(String str) {
        this.tag = str;
    }

    public static void logDebug(TelemetryLogger telemetryLogger, String text) {
        Q3.c_2 attributes = Q3.a.j;
        P5.i_2.e(text, "message");
        P5.i_2.e(attributes, "attributes");
        U3.e_2 logger = telemetryLogger.logger;
        String tag = telemetryLogger.tag;
        // A null result leaves the field null, so the lookup repeats on every call until a current
        // telemetry instance exists; after that it is cached.
        if (logger == null) {
            TelemetryInitializer currentTelemetryApp = TelemetryConfigs.currentTelemetry();
            telemetryLogger.logger = currentTelemetryApp != null ? currentTelemetryApp.tracerBuilder(tag) : null;
        }
        U3.e_2 logger2 = telemetryLogger.logger;
        if (logger2 != null) {
            // Each level method passes its own value: 6 here, 10 in logInfo, 14 in logWarn, 18 in
            // logError.
            U3.d_2 levelBuilder = logger2.a().g(6);
            if (levelBuilder != null) {
                U3.d_2 logEventBuilder = levelBuilder.d(text);
                if (logEventBuilder != null) {
                    T3.f_2 traceIdKey = EventAttributeKeys.traceIdKey;
                    W3.g_2 span = W3.g_2.f();
                    // The trace id is attached only when both a span and its context are present;
                    // otherwise the event is sent without it.
                    if (span != null) {
                        W3.i_2 traceContext = span.d();
                        if (traceContext != null) {
                            logEventBuilder.b(traceIdKey, ((T3.b_2) traceContext).b);
                        }
                    }
                    logEventBuilder.c(attributes);
                    logEventBuilder.e();
                    return;
                }
            }
        }
        // Reached whenever the logger or a builder is missing.
        Log.d(tag, text);
    }

    /**
     * When bit 2 of the mask is set, any throwable passed is dropped.
     */
    public static void logError(TelemetryLogger telemetryLogger, String str, Throwable th, int i) {
        if ((i & 2) != 0) {
            th = null;
        }
        Q3.c_2 attributes = Q3.a.j;
        P5.i_2.e(str, "message");
        P5.i_2.e(attributes, "attributes");
        U3.e_2 logger = telemetryLogger.logger;
        String tag = telemetryLogger.tag;
        if (logger == null) {
            TelemetryInitializer currentTelemetryApp = TelemetryConfigs.currentTelemetry();
            telemetryLogger.logger = currentTelemetryApp != null ? currentTelemetryApp.tracerBuilder(tag) : null;
        }
        U3.e_2 logger2 = telemetryLogger.logger;
        if (logger2 != null) {
            U3.d_2 levelBuilder = logger2.a().g(18);
            if (levelBuilder != null) {
                U3.d_2 logEventBuilder = levelBuilder.d(str);
                if (logEventBuilder != null) {
                    T3.f_2 stackTraceKey = x5.a.b;
                    // The stack trace attribute is added only when a throwable survives the mask.
                    if (th != null) {
                        logEventBuilder.b(stackTraceKey, z5.a.d(th));
                    }
                    T3.f_2 traceIdKey = EventAttributeKeys.traceIdKey;
                    W3.g_2 span = W3.g_2.f();
                    if (span != null) {
                        W3.i_2 traceContext = span.d();
                        if (traceContext != null) {
                            logEventBuilder.b(traceIdKey, ((T3.b_2) traceContext).b);
                        }
                    }
                    logEventBuilder.c(attributes);
                    logEventBuilder.e();
                    return;
                }
            }
        }
        // Errors fall back to Log.d too, and the throwable is not printed.
        Log.d(tag, str);
    }

    public static void logInfo(TelemetryLogger telemetryLogger, String str) {
        Q3.c_2 attributes = Q3.a.j;
        P5.i_2.e(str, "message");
        P5.i_2.e(attributes, "attributes");
        U3.e_2 logger = telemetryLogger.logger;
        String tag = telemetryLogger.tag;
        if (logger == null) {
            TelemetryInitializer currentTelemetryApp = TelemetryConfigs.currentTelemetry();
            telemetryLogger.logger = currentTelemetryApp != null ? currentTelemetryApp.tracerBuilder(tag) : null;
        }
        U3.e_2 logger2 = telemetryLogger.logger;
        if (logger2 != null) {
            U3.d_2 levelBuilder = logger2.a().g(10);
            if (levelBuilder != null) {
                U3.d_2 logEventBuilder = levelBuilder.d(str);
                if (logEventBuilder != null) {
                    T3.f_2 traceIdKey = EventAttributeKeys.traceIdKey;
                    W3.g_2 span = W3.g_2.f();
                    if (span != null) {
                        W3.i_2 traceContext = span.d();
                        if (traceContext != null) {
                            logEventBuilder.b(traceIdKey, ((T3.b_2) traceContext).b);
                        }
                    }
                    logEventBuilder.c(attributes);
                    logEventBuilder.e();
                    return;
                }
            }
        }
        Log.d(tag, str);
    }

    /**
     * When bit 2 of the mask is set, any throwable passed is dropped.
     */
    public static void logWarn(TelemetryLogger telemetryLogger, String str, Throwable th, int i) {
        if ((i & 2) != 0) {
            th = null;
        }
        Q3.c_2 attributes = Q3.a.j;
        P5.i_2.e(str, "message");
        P5.i_2.e(attributes, "attributes");
        U3.e_2 logger = telemetryLogger.logger;
        String tag = telemetryLogger.tag;
        if (logger == null) {
            TelemetryInitializer currentTelemetryApp = TelemetryConfigs.currentTelemetry();
            telemetryLogger.logger = currentTelemetryApp != null ? currentTelemetryApp.tracerBuilder(tag) : null;
        }
        U3.e_2 logger2 = telemetryLogger.logger;
        if (logger2 != null) {
            U3.d_2 levelBuilder = logger2.a().g(14);
            if (levelBuilder != null) {
                U3.d_2 logEventBuilder = levelBuilder.d(str);
                if (logEventBuilder != null) {
                    T3.f_2 stackTraceKey = x5.a.b;
                    if (th != null) {
                        logEventBuilder.b(stackTraceKey, z5.a.d(th));
                    }
                    T3.f_2 traceIdKey = EventAttributeKeys.traceIdKey;
                    W3.g_2 span = W3.g_2.f();
                    if (span != null) {
                        W3.i_2 traceContext = span.d();
                        if (traceContext != null) {
                            logEventBuilder.b(traceIdKey, ((T3.b_2) traceContext).b);
                        }
                    }
                    logEventBuilder.c(attributes);
                    logEventBuilder.e();
                    return;
                }
            }
        }
        // Warnings fall back to Log.d, and the throwable is not printed.
        Log.d(tag, str);
    }
}
