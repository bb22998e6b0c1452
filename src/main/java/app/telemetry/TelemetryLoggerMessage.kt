package app.telemetry

/** Logs the message [text] builds at info level, as TelemetryLogger.logMessage does. */
inline fun TelemetryLogger.message(text: () -> String) {
    TelemetryLogger.logMessage(this, text())
}
