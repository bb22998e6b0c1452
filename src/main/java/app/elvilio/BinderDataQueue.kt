/*
 * Queues outgoing byte arrays and sends them in batches from one background coroutine, so enqueue
 * never waits on a send. sendLock guards both pendingData and flushJob; enqueue starts the flush
 * coroutine only when none is recorded, and close cancels it under the same lock.
 */
package app.elvilio

import android.util.Log
import app.transport.ServiceClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.milliseconds

class BinderDataQueue(
    private val elviLioDevice: ServiceClient,
    private val sessionScope: kotlinx.coroutines.CoroutineScope
) : AutoCloseable {
    internal var flushJob: Job? = null
    internal val pendingData = ArrayList<ByteArray>()
    internal val sendLock = Mutex()

    override fun close() {
        runBlocking {
            sendLock.lock()
            try {
                flushJob?.cancel(null)
            } finally {
                sendLock.unlock()
            }
        }
    }

    suspend fun enqueue(data: ByteArray) {
        sendLock.lock()
        try {
            pendingData.add(data)
            // Only one flush coroutine runs at a time, and it cannot take the lock until this call
            // releases it.
            if (flushJob == null) {
                flushJob = sessionScope.launch(Dispatchers.IO) {
                    while (true) {
                        sendLock.lock()
                        val packets: List<ByteArray>
                        try {
                            if (pendingData.isEmpty()) {
                                // Because flushJob is cleared under the lock, a later enqueue
                                // either sees a running drainer or starts a new one, so no item is
                                // left unsent.
                                flushJob = null
                                return@launch
                            }
                            packets = ArrayList(pendingData)
                            pendingData.clear()
                        } finally {
                            sendLock.unlock()
                        }
                        try {
                            // Each batch gets five seconds. A timeout or send error is logged,
                            // that batch is dropped, and the loop drains again.
                            withTimeout(5000.milliseconds) {
                                binderBatchSendData(elviLioDevice, packets)
                            }
                        } catch (e: Exception) {
                            Log.w("BinderBatchSender", "send binder data fail", e)
                        }
                    }
                }
            }
        } finally {
            sendLock.unlock()
        }
    }
}
