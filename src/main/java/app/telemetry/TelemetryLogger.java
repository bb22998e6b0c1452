/*
 * Sends log messages to an OpenTelemetry Logger when the app's telemetry is available and to
 * Android's Log otherwise. Each instance holds a tag and lazily obtains its Logger from
 * TelemetryConfigs.currentTelemetry().tracerBuilder(tag). It keeps that Logger once found and asks
 * again on every call while none is available. logDebug, logInfo, logWarn, the masked logError and
 * emit build a record with a severity and body, add the current span id under SpanKeys.SPAN_ID and
 * any supplied throwable's stack trace, then emit it. The many short overloads only fix a severity
 * and forward to emit, so a message's level depends on the name the caller picks.
 */
package app.telemetry;

import android.util.Log;

import io.opentelemetry.api.common.AttributeKey;
import io.opentelemetry.api.common.Attributes;
import io.opentelemetry.api.logs.LogRecordBuilder;
import io.opentelemetry.api.logs.Logger;
import io.opentelemetry.api.logs.Severity;
import io.opentelemetry.api.trace.Span;
import io.opentelemetry.api.trace.SpanContext;
import io.opentelemetry.semconv.ExceptionAttributes;

import kotlin.ExceptionsKt;
import kotlin.jvm.internal.Intrinsics;

public class TelemetryLogger {
    /**
     * Null until a Logger is found. While null, each log call asks the current telemetry again, so
     * messages logged before telemetry starts go to Android's Log and later ones to OpenTelemetry.
     */
    public Logger logger;
    /**
     * Serves both as the name used to obtain the Logger and as the Android log tag in the
     * fallback.
     */
    public final String tag;

    /**
     * No Logger is fetched here; it is resolved on the first log call.
     */
    public TelemetryLogger(String str) {
        this.tag = str;
    }

    public static void logDebug(TelemetryLogger telemetryLogger, String text) {
        Attributes attributes = Attributes.empty();
        P5.i_2.e(text, "message");
        P5.i_2.e(attributes, "attributes");
        Logger logger = telemetryLogger.logger;
        String tag = telemetryLogger.tag;
        // Only re-queries when nothing is cached. A null current telemetry leaves the field null
        // for the next call to try again.
        if (logger == null) {
            TelemetryInitializer currentTelemetryApp = TelemetryConfigs.currentTelemetry();
            telemetryLogger.logger = currentTelemetryApp != null ? currentTelemetryApp.tracerBuilder(tag) : null;
        }
        Logger logger2 = telemetryLogger.logger;
        if (logger2 != null) {
            // Each builder step is null-checked, and any null result skips emitting and drops to
            // the Android fallback below.
            LogRecordBuilder levelBuilder = logger2.logRecordBuilder().setSeverity(Severity.DEBUG);
            if (levelBuilder != null) {
                LogRecordBuilder logEventBuilder = levelBuilder.setBody(text);
                if (logEventBuilder != null) {
                    AttributeKey traceIdKey = SpanKeys.SPAN_ID;
                    // Span.current() reads the span from the current Context, so the attribute
                    // ties the record to whatever span encloses the call.
                    Span span = Span.current();
                    if (span != null) {
                        SpanContext traceContext = span.getSpanContext();
                        if (traceContext != null) {
                            logEventBuilder.setAttribute(traceIdKey, traceContext.getSpanId());
                        }
                    }
                    // The attributes are empty, so this adds nothing beyond the span id set above.
                    logEventBuilder.setAllAttributes(attributes);
                    logEventBuilder.emit();
                    return;
                }
            }
        }
        // The fallback uses Android's debug priority, with the tag as the log tag.
        Log.d(tag, text);
    }

    public static void logError(TelemetryLogger telemetryLogger, String str, Throwable th, int i) {
        // Only the bit with value 2 is tested: i = 2 or 3 logs without a stack trace, while i = 0
        // or 1 keeps the throwable.
        if ((i & 2) != 0) {
            th = null;
        }
        Attributes attributes = Attributes.empty();
        P5.i_2.e(str, "message");
        P5.i_2.e(attributes, "attributes");
        Logger logger = telemetryLogger.logger;
        String tag = telemetryLogger.tag;
        if (logger == null) {
            TelemetryInitializer currentTelemetryApp = TelemetryConfigs.currentTelemetry();
            telemetryLogger.logger = currentTelemetryApp != null ? currentTelemetryApp.tracerBuilder(tag) : null;
        }
        Logger logger2 = telemetryLogger.logger;
        if (logger2 != null) {
            LogRecordBuilder levelBuilder = logger2.logRecordBuilder().setSeverity(Severity.ERROR);
            if (levelBuilder != null) {
                LogRecordBuilder logEventBuilder = levelBuilder.setBody(str);
                if (logEventBuilder != null) {
                    // The stack trace is stored as text from Kotlin's stackTraceToString, which
                    // includes causes and suppressed exceptions.
                    AttributeKey stackTraceKey = ExceptionAttributes.EXCEPTION_STACKTRACE;
                    if (th != null) {
                        logEventBuilder.setAttribute(stackTraceKey, ExceptionsKt.stackTraceToString(th));
                    }
                    AttributeKey traceIdKey = SpanKeys.SPAN_ID;
                    Span span = Span.current();
                    if (span != null) {
                        SpanContext traceContext = span.getSpanContext();
                        if (traceContext != null) {
                            logEventBuilder.setAttribute(traceIdKey, traceContext.getSpanId());
                        }
                    }
                    logEventBuilder.setAllAttributes(attributes);
                    logEventBuilder.emit();
                    return;
                }
            }
        }
        // Errors also fall back at debug priority, and the throwable is not passed to Android's
        // Log.
        Log.d(tag, str);
    }

    /**
     * Same flow as logDebug at INFO severity, with no throwable parameter.
     */
    public static void logInfo(TelemetryLogger telemetryLogger, String str) {
        Attributes attributes = Attributes.empty();
        P5.i_2.e(str, "message");
        P5.i_2.e(attributes, "attributes");
        Logger logger = telemetryLogger.logger;
        String tag = telemetryLogger.tag;
        if (logger == null) {
            TelemetryInitializer currentTelemetryApp = TelemetryConfigs.currentTelemetry();
            telemetryLogger.logger = currentTelemetryApp != null ? currentTelemetryApp.tracerBuilder(tag) : null;
        }
        Logger logger2 = telemetryLogger.logger;
        if (logger2 != null) {
            LogRecordBuilder levelBuilder = logger2.logRecordBuilder().setSeverity(Severity.INFO);
            if (levelBuilder != null) {
                LogRecordBuilder logEventBuilder = levelBuilder.setBody(str);
                if (logEventBuilder != null) {
                    AttributeKey traceIdKey = SpanKeys.SPAN_ID;
                    Span span = Span.current();
                    if (span != null) {
                        SpanContext traceContext = span.getSpanContext();
                        if (traceContext != null) {
                            logEventBuilder.setAttribute(traceIdKey, traceContext.getSpanId());
                        }
                    }
                    logEventBuilder.setAllAttributes(attributes);
                    logEventBuilder.emit();
                    return;
                }
            }
        }
        Log.d(tag, str);
    }

    /**
     * Same flow as the masked logError at WARN severity, including the bit test on i.
     */
    public static void logWarn(TelemetryLogger telemetryLogger, String str, Throwable th, int i) {
        if ((i & 2) != 0) {
            th = null;
        }
        Attributes attributes = Attributes.empty();
        P5.i_2.e(str, "message");
        P5.i_2.e(attributes, "attributes");
        Logger logger = telemetryLogger.logger;
        String tag = telemetryLogger.tag;
        if (logger == null) {
            TelemetryInitializer currentTelemetryApp = TelemetryConfigs.currentTelemetry();
            telemetryLogger.logger = currentTelemetryApp != null ? currentTelemetryApp.tracerBuilder(tag) : null;
        }
        Logger logger2 = telemetryLogger.logger;
        if (logger2 != null) {
            LogRecordBuilder levelBuilder = logger2.logRecordBuilder().setSeverity(Severity.WARN);
            if (levelBuilder != null) {
                LogRecordBuilder logEventBuilder = levelBuilder.setBody(str);
                if (logEventBuilder != null) {
                    AttributeKey stackTraceKey = ExceptionAttributes.EXCEPTION_STACKTRACE;
                    if (th != null) {
                        logEventBuilder.setAttribute(stackTraceKey, ExceptionsKt.stackTraceToString(th));
                    }
                    AttributeKey traceIdKey = SpanKeys.SPAN_ID;
                    Span span = Span.current();
                    if (span != null) {
                        SpanContext traceContext = span.getSpanContext();
                        if (traceContext != null) {
                            logEventBuilder.setAttribute(traceIdKey, traceContext.getSpanId());
                        }
                    }
                    logEventBuilder.setAllAttributes(attributes);
                    logEventBuilder.emit();
                    return;
                }
            }
        }
        // Warnings fall back at debug priority as well, without the throwable.
        Log.d(tag, str);
    }

    /**
     * The level methods the callers use under other names. Names taking a throwable stand for the
     * warn and error forms; the mask, where passed, works as in logWarn and logError.
     */
    public static void emit(TelemetryLogger telemetryLogger, Severity severity, String str, Throwable th) {
        // Unlike logDebug, logInfo, logWarn and the masked logError, emit sets no extra attributes
        // and uses each builder result without a null check.
        Intrinsics.checkNotNullParameter(str, "message");
        String tag = telemetryLogger.tag;
        if (telemetryLogger.logger == null) {
            TelemetryInitializer currentTelemetryApp = TelemetryConfigs.currentTelemetry();
            telemetryLogger.logger = currentTelemetryApp != null ? currentTelemetryApp.tracerBuilder(tag) : null;
        }
        Logger logger2 = telemetryLogger.logger;
        // Without a Logger the message goes to Log.d whatever the severity, and any throwable is
        // dropped.
        if (logger2 == null) {
            Log.d(tag, str);
            return;
        }
        LogRecordBuilder logEventBuilder = logger2.logRecordBuilder().setSeverity(severity).setBody(str);
        if (th != null) {
            logEventBuilder.setAttribute(ExceptionAttributes.EXCEPTION_STACKTRACE, ExceptionsKt.stackTraceToString(th));
        }
        // Span.current() yields a span even when none is active, so every record that reaches here
        // gets the span id attribute.
        SpanContext traceContext = Span.current().getSpanContext();
        if (traceContext != null) {
            logEventBuilder.setAttribute(SpanKeys.SPAN_ID, traceContext.getSpanId());
        }
        logEventBuilder.emit();
    }

    /**
     * Example: masked(th, 2) and masked(th, 3) give null, while masked(th, 1) returns th.
     */
    private static Throwable masked(Throwable th, int i) {
        return (i & 2) != 0 ? null : th;
    }

    /**
     * d, debug and logEvent emit at DEBUG; i, info and logMessage emit at INFO.
     */
    public static void d(TelemetryLogger l, String str) { emit(l, Severity.DEBUG, str, null); }
    /**
     * Each overload taking a tag builds a fresh TelemetryLogger, so no Logger is cached between
     * calls and each call queries the current telemetry anew.
     */
    public static void d(String tag, String str) { d(new TelemetryLogger(tag), str); }
    public static void i(TelemetryLogger l, String str) { emit(l, Severity.INFO, str, null); }
    public static void i(String tag, String str) { i(new TelemetryLogger(tag), str); }
    public static void debug(TelemetryLogger l, String str) { emit(l, Severity.DEBUG, str, null); }
    public static void info(TelemetryLogger l, String str) { emit(l, Severity.INFO, str, null); }
    /**
     * logEvent emits at DEBUG while every logEventWithCause overload emits at WARN, despite the
     * shared prefix.
     */
    public static void logEvent(TelemetryLogger l, String str) { emit(l, Severity.DEBUG, str, null); }
    /** logEvent and logEventWithCause for callers that name the logger by its tag. */
    public static void logEvent(String tag, String str) { logEvent(new TelemetryLogger(tag), str); }
    public static void logEventWithCause(String tag, String str, Throwable th, int i) { logEventWithCause(new TelemetryLogger(tag), str, th, i); }
    public static void logMessage(TelemetryLogger l, String str) { emit(l, Severity.INFO, str, null); }

    /**
     * warn, logWarning, logThrowable and logEventWithCause emit at WARN; the four-argument forms
     * pass the throwable through masked first.
     */
    public static void warn(TelemetryLogger l, String str, Throwable th, int i) { emit(l, Severity.WARN, str, masked(th, i)); }
    public static void logWarning(TelemetryLogger l, String str) { emit(l, Severity.WARN, str, null); }
    public static void logThrowable(TelemetryLogger l, String str, Throwable th, int i) { emit(l, Severity.WARN, str, masked(th, i)); }
    public static void logEventWithCause(TelemetryLogger l, String str) { emit(l, Severity.WARN, str, null); }
    public static void logEventWithCause(TelemetryLogger l, String str, Throwable th, int i) { emit(l, Severity.WARN, str, masked(th, i)); }
    /**
     * Forwards unchanged, so the mask is applied once, inside the four-argument logEventWithCause.
     */
    public static void logEventWithCause$default(TelemetryLogger l, String str, Throwable th, int i) { logEventWithCause(l, str, th, i); }

    /**
     * error, logError, logErrorWithCause, log and logger emit at ERROR. Three-argument forms pass
     * the throwable as given, and four-argument forms mask it.
     */
    public static void error(TelemetryLogger l, String str, Throwable th, int i) { emit(l, Severity.ERROR, str, masked(th, i)); }
    /**
     * Java picks logError by arity, so this and the three-argument form go through emit, while the
     * four-argument logError runs the builder path with empty attributes.
     */
    public static void logError(TelemetryLogger l, String str) { emit(l, Severity.ERROR, str, null); }
    public static void logError(TelemetryLogger l, String str, Throwable th) { emit(l, Severity.ERROR, str, th); }
    public static void logErrorWithCause(TelemetryLogger l, String str) { emit(l, Severity.ERROR, str, null); }
    public static void logErrorWithCause(TelemetryLogger l, String str, Throwable th) { emit(l, Severity.ERROR, str, th); }
    public static void logErrorWithCause(TelemetryLogger l, String str, Throwable th, int i) { emit(l, Severity.ERROR, str, masked(th, i)); }
    public static void log(TelemetryLogger l, String str) { emit(l, Severity.ERROR, str, null); }
    public static void log(TelemetryLogger l, String str, Throwable th) { emit(l, Severity.ERROR, str, th); }
    public static void log(TelemetryLogger l, String str, Throwable th, int i) { emit(l, Severity.ERROR, str, masked(th, i)); }
    /**
     * Tag form of the masked log overload; like the other tag forms it resolves a Logger on every
     * call.
     */
    public static void log(String tag, String str, Throwable th, int i) { log(new TelemetryLogger(tag), str, th, i); }
    public static void logger(TelemetryLogger l, String str) { emit(l, Severity.ERROR, str, null); }
    public static void logger(TelemetryLogger l, String str, Throwable th) { emit(l, Severity.ERROR, str, th); }

    // The same levels called on an instance from Kotlin.
    public void debug(String str) { emit(this, Severity.DEBUG, str, null); }
    /**
     * Instance forms take no mask, so a throwable passed here is always recorded when a Logger is
     * present.
     */
    public void logEvent(String str) { emit(this, Severity.DEBUG, str, null); }
    public void info(String str) { emit(this, Severity.INFO, str, null); }
    public void i(String str) { emit(this, Severity.INFO, str, null); }
    public void logMessage(String str) { emit(this, Severity.INFO, str, null); }
    /**
     * warn, w, logWarning and logEventWithCause emit at WARN.
     */
    public void warn(String str) { emit(this, Severity.WARN, str, null); }
    public void w(String str) { emit(this, Severity.WARN, str, null); }
    public void logWarning(String str) { emit(this, Severity.WARN, str, null); }
    public void logWarning(String str, Throwable th) { emit(this, Severity.WARN, str, th); }
    public void logEventWithCause(String str) { emit(this, Severity.WARN, str, null); }
    public void logEventWithCause(String str, Throwable th) { emit(this, Severity.WARN, str, th); }
    /**
     * error, e, log and logErrorWithCause emit at ERROR.
     */
    public void error(String str) { emit(this, Severity.ERROR, str, null); }
    public void error(String str, Throwable th) { emit(this, Severity.ERROR, str, th); }
    public void e(String str) { emit(this, Severity.ERROR, str, null); }
    public void e(String str, Throwable th) { emit(this, Severity.ERROR, str, th); }
    public void log(String str) { emit(this, Severity.ERROR, str, null); }
    public void log(String str, Throwable th) { emit(this, Severity.ERROR, str, th); }
    public void logErrorWithCause(String str) { emit(this, Severity.ERROR, str, null); }
    public void logErrorWithCause(String str, Throwable th) { emit(this, Severity.ERROR, str, th); }
}
