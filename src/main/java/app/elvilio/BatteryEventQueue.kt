package app.elvilio

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import support.SerialLazyInit
import kotlinx.coroutines.CoroutineScope as SessionScope
import app.telemetry.TelemetryLogger
import app.transport.ServiceClient
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** queued key, the value matched on eviction, and the handler that receives the key */
typealias QueueEntry = Triple<Any?, Int?, (Any?) -> Unit>

@Suppress("UNCHECKED_CAST")
class BatteryEventQueue {
    val queue: Any
    val mtx: Any
    var flusher: Any
    @JvmField
    var batteryFilter: Any? = null

    constructor() {
        queue = ArrayList<QueueEntry>()
        mtx = Mutex()
        flusher = ConnectionPool(mtx as Mutex)
    }

    /**
     * @param dev          USB‑OS device wrapper
     * @param scope   coroutine scope in which the battery sync runs
     */
    constructor(
        ctx: Context,
        dev: ServiceClient,
        scope: SessionScope
    ) {
        queue = ctx
        mtx = dev
        flusher = BatteryHistory(50)
        batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        scope.launch(CoroutineName("Sync battery")) { syncBattery() }
    }

    /** removes the head only when [predicate] accepts it */
    suspend fun takeNext(predicate: (QueueEntry) -> Boolean): Pair<Any?, (Any?) -> Unit>? {
        // Only the head is examined; a rejected head stays queued and the result is null, the same
        // as for an empty queue.
        return (mtx as Mutex).withLock {
            val queue = this.queue as ArrayList<QueueEntry>
            val first = queue.firstOrNull() ?: return@withLock null
            if (!predicate(first)) return@withLock null
            val removed = queue.removeAt(0)
            removed.first to removed.third
        }
    }

    /**
     * [takeNext] for a predicate written against the (key, handler) pairs this queue hands out, as a plain
     * Function1 (BufferSizePredicate): it gets the head as such a pair.
     */
    @JvmName("takeNextAny")
    suspend fun takeNext(predicate: Function1<*, *>): Pair<Any?, (Any?) -> Unit>? {
        @Suppress("UNCHECKED_CAST")
        val test = predicate as (Any?) -> Any?
        return takeNext { entry: QueueEntry -> test(entry.first to entry.third) == true }
    }

    /** [enqueue] for a predicate and a handler given as plain Function1s (CountHandler, DescriptorLambda). */
    @JvmName("enqueueAny")
    suspend fun enqueue(key: Any?, value: Int?, predicate: Function1<*, *>, handler: Function1<*, *>) {
        @Suppress("UNCHECKED_CAST")
        val test = predicate as (Any?) -> Any?
        @Suppress("UNCHECKED_CAST")
        val onDrop = handler as (Any?) -> Any?
        enqueue(key, value, { v: Int? -> test(v) == true }, { k: Any? -> onDrop(k); Unit })
    }

    /** hands every queued key to its handler and empties the queue */
    suspend fun drainAll() =
        (mtx as Mutex).withLock {
            // Handlers run while the mutex is held, and each runs before the queue is cleared.
            for (entry in queue as ArrayList<QueueEntry>) {
                entry.third(entry.first)
            }
            (queue as ArrayList<QueueEntry>).clear()
        }

    /** queues a new entry; at 16 entries the first one whose value matches [predicate] is handed to its handler and dropped */
    suspend fun enqueue(key: Any?, value: Int?, predicate: (Int?) -> Boolean, handler: (Any?) -> Unit) {
        (mtx as Mutex).withLock {
            val queue = this.queue as ArrayList<QueueEntry>
            // Eviction starts only at 16 or more entries; if no value matches the predicate,
            // nothing is dropped and the queue grows past 16.
            if (queue.size >= 16) {
                val pos = queue.indexOfFirst { predicate(it.second) }
                if (pos != -1) {
                    val dropped = queue[pos]
                    // The evicted entry's handler still receives its key before the entry is
                    // removed.
                    dropped.third(dropped.first)
                    (batteryFilter as SerialLazyInit?)?.invoke()
                    queue.removeAt(pos)
                }
            }
            // The new entry always goes to the tail, whether or not one was evicted.
            queue += QueueEntry(key, value, handler)
            (flusher as ConnectionPool).cancelAll()
        }
    }

    /** wait until an item is queued, then take it */
    suspend fun awaitNext(): Pair<Any?, (Any?) -> Unit> =
        (mtx as Mutex).withLock {
            while ((queue as ArrayList<QueueEntry>).isEmpty()) (flusher as ConnectionPool).awaitReady()
            val head = (queue as ArrayList<QueueEntry>).removeAt(0)
            head.first to head.third
        }

    /** returns null when the queue is empty */
    suspend fun pollNext(): Pair<Any?, (Any?) -> Unit>? =
        (mtx as Mutex).withLock {
            val head = (queue as ArrayList<QueueEntry>).removeFirstOrNull() ?: return@withLock null
            head.first to head.third
        }

    /** The battery monitor's parts (second constructor): the context, the device link and the last level read. */
    val context: Any get() = queue
    val client: ServiceClient get() = mtx as ServiceClient
    var info: HostBatteryInfo
        get() = flusher as HostBatteryInfo
        set(value) { flusher = value }

    /**
     * The "Sync battery" job, standing in while ElviLioTask (kinds 21 and 0, which do the same) is left out: reads
     * this phone's battery on the main thread and sends the device its level (command 27, an int32
     * LE), at start and then every 60 s. A failed send is logged; the next one still goes.
     */
    private suspend fun syncBattery() {
        while (true) {
            info = withContext(Dispatchers.Main) { readBattery() }
            try {
                client.sendRequest(IntListRequest(27, 2,
                    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(info.percentage).array()))
            } catch (e: Exception) {
                TelemetryLogger.logErrorWithCause(logger, "Failed to set battery info", e)
            }
            delay(60_000L)
        }
    }

    /**
     * The level of the sticky ACTION_BATTERY_CHANGED intent in percent (truncated); 50 when it tells none. Stands in
     * for ServiceSuspendLambda's case 0 (ElviLioTask's BatteryQuery) while those are left out.
     */
    private fun readBattery(): HostBatteryInfo {
        val intent = (context as Context).registerReceiver(null, batteryFilter as IntentFilter) ?: Intent()
        val level = intent.getIntExtra("level", -1)
        val scale = intent.getIntExtra("scale", -1)
        return HostBatteryInfo(if (level != -1 && scale != -1 && scale != 0) (level.toFloat() / scale * 100).toInt() else 50)
    }

    companion object {
        @JvmField
        val logger = TelemetryLogger("PlugOS_Battery")
    }
}
