package app.elvilio

import app.hardware.usb.ElviLioSession
import app.telemetry.TelemetryLogger
import app.transport.Connection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Starts screen streaming: sets up the control streamer and the video decoder,
// launches the background task, runs the session starter in another context,
// then starts audio.
suspend fun CoroutineScope.startStream(this_: ElviLioSession, transport: Connection, outer: CoroutineScope) {
    val tag = ElviLioSession.LOG
    delay(0L)
    TelemetryLogger.logMessage(tag, "start screen streaming")
    this_.touchController = ControlStreamer(this_.protocolHandler)
    TelemetryLogger.logMessage(tag, "control streamer started")
    this_.videoDecoder = VideoDecoder(this_.protocolHandler, transport, this_.sessionMetrics, outer)
    // launch returns at once. The task runs in the receiver scope alongside the steps below.
    launch { BackgroundTask(this_, null, 6).invoke(this) }
    // Suspends until SessionStarter finishes, so "video started" is logged and audio starts only
    // after it returns.
    withContext(
        Dispatchers.IO,
        SessionStarter(this_, transport, null)
    )
    TelemetryLogger.logMessage(tag, "video started")
    this_.startAudio()
}

/**
 * The stream start as a coroutine body ([startStream] for [session] over [transport]); [outer] is the caller's
 * scope, which the video decoder's jobs join.
 */
class StreamStartContinuation(
    private val session: ElviLioSession,
    private val transport: Connection,
    private val outer: CoroutineScope,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.startStream(session, transport, outer)
    }
}
