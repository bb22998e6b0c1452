package app.elvilio

import app.telemetry.TelemetryMetrics
import app.transport.ServiceClient
import kotlin.jvm.internal.Ref

class StreamStartRecorder(
    private val registry: ServiceClient,
    private val requestId: Int,
    private val request: PayloadRecord,
    private val timing: Ref.LongRef,
    private val startTime: Long
) {
    suspend fun run() {
        (registry.endpoint as ElviLioConnection).writeCommandWithPayload(
            requestId, request.width, request.height, request.payload
        )
        // The stamp is taken after the write, so the shared LongRef holds the send time. The
        // tracker gets the start time and the send time.
        val stamp = System.nanoTime()
        timing.element = stamp
        (registry.primary as TelemetryMetrics).serviceClient.record(request, startTime, stamp)
    }
}
