package app.elvilio

import app.auth.TaskRunner
import app.hardware.usb.ElviLioSession
import app.transport.Connection
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The screen stream's session start as startStream names it (SessionStarter over the session and its surface's
 * holder); the FlashTransferProvider's start of the same name is the class [SessionStarter].
 */
@Suppress("UNUSED_PARAMETER")
fun SessionStarter(session: ElviLioSession, transport: Connection, completion: Any?): suspend (CoroutineScope) -> Unit =
    ScreenStreamStart(session, transport)

/**
 * Starts receiving the device's screen into the session's video decoder, once startStream has made it: at
 * protocol 9 and later the continuous stream runs in a coroutine of the decoder's scope ("Video receive",
 * restarted until receiving ends), earlier devices are polled from a "Video" thread (TaskRunner kind 11), the
 * split AacDecoder and the router make for the audio and network reads (the video's own threshold is inferred
 * from theirs). Returns once the receive has been started.
 */
class ScreenStreamStart(private val session: ElviLioSession, private val transport: Connection) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val decoder = checkNotNull(session.videoDecoder) { "no video decoder" }
        if (session.getIsModernApi()) {
            decoder.jobs.launch(CoroutineName("Video receive")) { decoder.receiveLoop() }
        } else {
            val thread = Thread(TaskRunner(11, decoder), "Video")
            thread.start()
        }
    }
}
