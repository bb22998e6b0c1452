package app.elvilio

import kotlinx.coroutines.CoroutineScope

/**
 * The session components' coroutine bodies ([elvilio.ElviLioTask]) in the form the camera server starts them
 * (receiver, argument, the continuation (unused), kind): kind 10 sends one encoded camera packet to the device.
 */
class StreamCoroutine(
    private val receiver: Any?,
    private val argument: Any?,
    completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = elvilio.ElviLioTask(receiver, argument, kind).invoke(scope)
}
