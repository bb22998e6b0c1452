package app.elvilio

import android.os.Handler
import android.os.HandlerThread
import app.transport.ServiceClient
import kotlinx.coroutines.runBlocking

/**
 * Streams the user's touches on the mirrored screen to the device (command 4). Touches are gathered by [post]
 * and sent in one batch every 30 ms on the "Touch" thread ([PollingTask]), so a fast swipe does not cost a
 * round trip per move.
 */
class ControlStreamer(@JvmField val elviLioDevice: ServiceClient) {
    private val thread = HandlerThread("Touch").also { it.start() }

    /** The "Touch" thread's handler: [PollingTask] runs on it and posts itself again. */
    @JvmField
    val handler = Handler(thread.looper)

    private val pending = ArrayList<TouchEvent3>()

    @Volatile
    private var closed = false

    init {
        handler.post(PollingTask(this))
    }

    /** Queues one touch for the next batch. */
    fun post(event: TouchEvent3) {
        synchronized(pending) { pending.add(event) }
    }

    /**
     * Sends the touches queued since the last batch, if any, and waits for the device to take them. Protocol 6
     * and later take the pointer id with each touch (multi-touch); older devices take single touches.
     */
    fun flushPending() {
        if (closed) return
        val batch = synchronized(pending) {
            if (pending.isEmpty()) return
            pending.toTypedArray().also { pending.clear() }
        }
        try {
            runBlocking { EntryUploader(this@ControlStreamer, batch, if (elviLioDevice.version >= MULTI_TOUCH_VERSION) 0 else 1).upload() }
        } catch (e: Exception) {
            android.util.Log.w("ControlStreamer", "send touch fail", e)
        }
    }

    /** Stops the batches; touches still queued are dropped. */
    fun close() {
        closed = true
        handler.removeCallbacksAndMessages(null)
        thread.quitSafely()
    }

    companion object {
        /** First protocol version whose touches carry a pointer id (inferred: no file gives the number). */
        const val MULTI_TOUCH_VERSION = 6
    }
}
