package app.elvilio

import app.telemetry.TelemetryLogger
import app.transport.ServiceClient
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Where the "Read vibration" loop (SuspendBody case 5) gets the device's vibration requests from: each is fetched
 * over the raw command link, command [VIBRATION_REQUEST] (its number is chosen: no file gives it), one request a reply
 * (a type byte and its little-endian fields), the device waiting briefly when it has none.
 */
object VibrationSource {
    const val VIBRATION_REQUEST = 19

    private val LOG = TelemetryLogger("VibrationSource")

    /**
     * Fetches the device's vibration requests into [stream]'s incoming queue until [scope] ends; stops when the
     * device refuses the command (it has no vibration requests to give) or the link fails.
     */
    fun poll(stream: UsbBufferedStream, client: ServiceClient, scope: CoroutineScope): Job =
        scope.launch(CoroutineName("Poll vibration")) {
            while (isActive) {
                val (status, bytes) = try {
                    client.sendRequest(FlaggedBinaryPayload(true, false, VIBRATION_REQUEST, null))
                } catch (e: Exception) {
                    if (isActive) TelemetryLogger.warn(LOG, "vibration poll stopped", e, 4)
                    break
                }
                if (status != 0) {
                    TelemetryLogger.logMessage(LOG, "device gives no vibration requests ($status)")
                    break
                }
                if (bytes.isNotEmpty()) stream.incoming.send(bytes)
            }
        }
}
