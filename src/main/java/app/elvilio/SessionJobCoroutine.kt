package app.elvilio

import app.transport.ServiceClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * The receive session of protocol 8 and later: [request] (command 28) asks the device for the binder
 * data it holds, waiting briefly when it has none; each reply goes to [consumer]. Runs until cancelled or
 * until the device answers with an error status.
 */
class SessionJobCoroutine(
    private val device: ServiceClient,
    private val request: PayloadRecord,
    private val consumer: (ByteArray) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            val (status, data) = device.sendRequest(request)
            if (status != 0) throw java.io.IOException("binder receive session ended: $status")
            if (data.isNotEmpty()) consumer(data)
        }
    }
}
