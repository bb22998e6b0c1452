/*
 * Streams a user-picked file to the desktop relay in fixed-size chunks for the web chat activity.
 * A relay id that no longer matches the activity's current generation is dropped silently, both at
 * the start and after an error. Size, chunk-count and open failures are reported through
 * onDesktopFileReadFailed. The stream goes to the activity's chunk sender and is closed when that
 * returns or throws.
 */
package app.ui.actions

import app.telemetry.TelemetryLogger
import com.fennetix.elvilio.client.app.ui.WebChatActivity
import java.util.concurrent.CancellationException

class WebChatFileReadTask(
    private val relayId: Long,
    private val activity: WebChatActivity,
    private val source: DesktopSelectedFile,
    private val relay: WebChatDesktopFileReadRequest,
) {
    suspend fun run() {
        if (relayId != activity.relayGeneration) {
            return
        }
        val size = source.info.size
        if (size < 0) {
            activity.onDesktopFileReadFailed(
                relayId = relayId,
                relay = relay,
                message = "File size unavailable",
            )
            return
        }
        // Number of 61440-byte chunks, at least one
        val totalChunksLong = if (size == 0L) 1L else 1L + (size - 1) / 61440
        // 61440 bytes give 1 + 61439 / 61440 = 1 chunk, 61441 give 2, and 0 give 1. A count above
        // Int.MAX_VALUE cannot become the Int passed on, so it fails here.
        if (totalChunksLong > Int.MAX_VALUE) {
            activity.onDesktopFileReadFailed(
                relayId = relayId,
                relay = relay,
                message = "File is too large",
            )
            return
        }
        val totalChunks = totalChunksLong.toInt()
        try {
            val input = activity.contentResolver.openInputStream(source.uri)
            if (input == null) {
                activity.onDesktopFileReadFailed(
                    relayId = relayId,
                    relay = relay,
                    message = "Failed to open file",
                )
                return
            }

            input.use { stream ->
                TelemetryLogger.logEvent(
                    WebChatActivity.TAG,
                    "PlugClaw desktop file read started: relayId=${relay.relayId} bytes=$size " +
                            "chunks=$totalChunks",
                )
                activity.sendDesktopFileChunks(relay, source, stream, totalChunks, relayId)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // If a newer relay began while reading, this failure belongs to a stale request and is
            // not reported.
            if (relayId != activity.relayGeneration) {
                return
            }
            TelemetryLogger.logEventWithCause(
                WebChatActivity.TAG,
                "Failed to read PlugClaw desktop file: relayId=${relay.relayId}",
                error,
                4,
            )
            activity.onDesktopFileReadFailed(
                relayId = relayId,
                relay = relay,
                message = error.message ?: "Failed to read file",
            )
        }
    }
}
