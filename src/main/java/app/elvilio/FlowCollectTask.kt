package app.elvilio

import app.hardware.usb.ElviLioSession
import app.transport.Connection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [StreamStartContinuation] for the calling scope on the IO dispatcher.
 */
class FlowCollectTask(private val repository: ElviLioSession, private val options: Connection) {
    suspend fun run(scope: CoroutineScope) {
        // The caller's scope goes into the continuation, and the work runs on Dispatchers.IO.
        withContext(Dispatchers.IO, StreamStartContinuation(repository, options, scope))
    }
}
