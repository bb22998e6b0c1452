package app.telemetry

import io.opentelemetry.api.logs.Severity

/*
 * Top-level forms of TelemetryLogger's error and info levels, called with a logger or with a bare
 * tag (a logger named by it).
 */

fun logError(logger: TelemetryLogger, message: String, throwable: Throwable?) =
    TelemetryLogger.emit(logger, Severity.ERROR, message, throwable)

fun logError(tag: String, message: String, throwable: Throwable?) =
    logError(TelemetryLogger(tag), message, throwable)

fun logInfo(logger: TelemetryLogger, message: String) =
    TelemetryLogger.emit(logger, Severity.INFO, message, null)

fun logInfo(tag: String, message: String) = logInfo(TelemetryLogger(tag), message)
