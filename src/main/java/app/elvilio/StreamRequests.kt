package app.elvilio

import app.transport.ServiceClient
import kotlin.random.Random

/**
 * Runs the continuous stream [request] under a fresh request id: the device's replies go to its sink
 * until the device ends the stream with a nonzero status, which is returned. A broken reply throws.
 */
suspend fun ServiceClient.applySettings(request: StreamRequest): Int {
    val ids = extras as LinkedHashSet<Int>
    val id = synchronized(ids) {
        var r = Random.nextInt()
        while (ids.contains(r)) r = Random.nextInt()
        ids.add(r)
        r
    }
    val connection = endpoint as ElviLioConnection
    try {
        // Registered before the command goes out, so the first reply finds its entry.
        connection.pendingRequests[id] = request
        connection.writeCommandWithPayload(id, request.config.width, request.config.height, request.config.payload)
        return request.scope.await()
    } finally {
        connection.pendingRequests.remove(id)
        synchronized(ids) { ids.remove(id) }
    }
}
