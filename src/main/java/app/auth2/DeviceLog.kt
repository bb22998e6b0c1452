package app.auth2

import app.telemetry.TelemetryLogger

/** Info-level log lines of the device list, under the caller's tag. */
object DeviceLog {
    fun log(tag: String, message: String) = TelemetryLogger.i(tag, message)
}
