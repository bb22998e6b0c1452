package app.elvilio

import app.transport.ServiceClient
import kotlinx.coroutines.CoroutineScope

/** Submits [value] as a single-element list request. Both values of [kind] send the same request. */
class SendIntegerCoroutine(
    private val stream: UsbBufferedStream,
    private val value: Int,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /** The callers' form: stream, value, the continuation (unused), kind. */
    constructor(stream: UsbBufferedStream, value: Int, completion: Any?, kind: Int) : this(stream, value, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        // This cast throws ClassCastException unless the stream was built with the ServiceClient
        // constructor.
        val device = (stream.device as ServiceClient)
        val data = listOf(value)
        device.submitTask(IntListRequest(data))
    }
}
