package app.elvilio

import app.telemetry.TelemetryLogger
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.OutputStream
import java.net.Socket

/**
 * Copies data read from the device to the local socket until reading fails.
 */
internal class AdbBridgePump(
    private val remote: RemoteSocketAdapter,
    private val holder: AdbProxyServer,
    private val socket: Socket,
    private val output: OutputStream,
) {
    suspend fun run() {
        try {
            // This loop exits only through an exception from readBytes.
            while (true) {
                val data = remote.readBytes(65536)
                // Each chunk is written in its own IO coroutine, so reading does not wait for the
                // socket write.
                holder.sessionScope.launch(Dispatchers.IO + CoroutineName("ADB bridge")) {
                    output.write(data)
                }
            }
        } catch (e: Exception) {
            TelemetryLogger.logEventWithCause(AdbProxyServer.LOG, "read from device failed", e, 4)
            // Half-closes the socket so the local peer sees end of stream. Errors are ignored.
            try { socket.shutdownOutput() } catch (_: Exception) {}
        }
    }
}
