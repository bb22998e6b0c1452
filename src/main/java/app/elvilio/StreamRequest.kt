package app.elvilio

import app.transport.ServiceClient
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

/**
 * A raw command whose replies keep coming under one id: each reply with status 0 goes to [sink];
 * a reply with another status ends the stream with it ([scope] completes), a broken packet fails it.
 */
class StreamRequest(
    @JvmField val elviLioDevice: ServiceClient,
    @JvmField val config: PayloadRecord,
    @JvmField val sink: FlowCollector<ByteArray>,
) : PendingCallback {
    @JvmField
    val scope = CompletableDeferred<Int>()
}
