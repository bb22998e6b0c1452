/*
 * Queues a slice of the data on the channel's queue with its timestamp and count, attaching a
 * count-based callback and descriptor.
 */
package app.elvilio

import app.auth2.DescriptorLambda
import kotlinx.coroutines.CoroutineScope

class BulkWriteCoroutine(
    private val device: ElviLioChannel,
    private val data: ByteArray,
    private val offset: Int,
    private val timestamp: Long,
    private val count: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val queue = device.queue
        // Bytes from index 12 up to [offset] are queued
        val bs = data.copyOfRange(12, offset)

        val callback = CountHandler(count, 0)
        val descriptor = DescriptorLambda(3)

        // The count goes both inside the triple and as the separate second argument.
        queue.enqueue(Triple(bs, timestamp, count), count, callback, descriptor)
    }
}
