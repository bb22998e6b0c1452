package app.elvilio

import android.content.Context
import android.os.Build
import app.telemetry.TelemetryLogger
import app.elvilio.VibratorHelper as CallbackRegistry
import app.theme.ThemeAttributes
import app.transport.ServiceClient
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import java.io.FileNotFoundException
import java.nio.ByteBuffer

/**
 * Depending on the constructor, tracks created documents for a [Context], reads vibration
 * from a USB device, or runs a buffered send loop over a [RemoteService2].
 */
class UsbBufferedStream {
    /**
     * What these three fields hold depends on the constructor. Each method casts them, so calling
     * it on an instance built by another constructor throws ClassCastException.
     */
    @JvmField
    val device: Any
    val queue: Any
    @JvmField
    val channel: Any

    constructor(context: Context) {
        device = context
        queue = LinkedHashSet<Any>()
        channel = LinkedHashSet<Any>()
    }

    constructor(context: Context, elviLioDevice: ServiceClient, coroutineScope: CoroutineScope) {
        device = elviLioDevice
        queue = coroutineScope
        // The registry kind follows the SDK level: 31 and up gives 0, 29–30 gives 3, 26–28 gives
        // 2, and anything older gives 1.
        channel = if (Build.VERSION.SDK_INT >= 31) {
            CallbackRegistry(context, coroutineScope, 0)
        } else if (Build.VERSION.SDK_INT >= 29) {
            CallbackRegistry(context, coroutineScope, 3)
        } else if (Build.VERSION.SDK_INT >= 26) {
            CallbackRegistry(context, coroutineScope, 2)
        } else {
            CallbackRegistry(context, coroutineScope, 1)
        }
        // This is launched last, so all three fields are assigned before the read coroutine can
        // use this object.
        coroutineScope.launch(CoroutineName("Read vibration"), block = { SuspendBody(this@UsbBufferedStream, null, 5).invoke(this) })
    }

    constructor(scope: CoroutineScope, underlying: RemoteService2) {
        device = underlying
        // With capacity 64, write suspends while 64 buffers are waiting for the send loop.
        queue = Channel<ByteBuffer>(64)
        channel = scope.launch(CoroutineName("FT: send loop"), block = { SuspendBody(this@UsbBufferedStream, null, 6).invoke(this) })
    }

    /**
     * Vibration form: the device's vibration requests, each a type byte and its little-endian fields, in the order
     * they arrive; the "Read vibration" loop (SuspendBody case 5) takes them from here.
     */
    val incoming: Channel<ByteArray> by lazy { Channel(Channel.UNLIMITED) }

    /** Vibration form: the vibrator the requests are played on, and whose callbacks wait for their ends. */
    val callbackRegistry: CallbackRegistry get() = channel as CallbackRegistry

    /**
     * Closes the send queue, waits for the send loop to finish and then
     * calls [RemoteService2.ping] on the underlying service.
     */
    suspend fun flush() {
        (queue as SendChannel<*>).close()
        (channel as Job).join()
        (device as RemoteService2).ping()
    }

    /**
     * Queues bytes for the send loop.
     * @param bs The byte array to send.
     * @param offset the number of leading bytes of [bs] to send.
     */
    suspend fun write(bs: ByteArray, offset: Int) {
        // Copying means later changes to [bs] by the caller do not alter the queued bytes. An
        // offset beyond bs.size throws.
        val buffer = ByteBuffer.wrap(bs.copyOfRange(0, offset))
        @Suppress("UNCHECKED_CAST")
        (queue as SendChannel<ByteBuffer>).send(buffer)
    }

    /**
     * Forgets that the document at [documentPath] was created.
     */
    fun forget(documentPath: DocumentPath) {
        synchronized(channel) {
            @Suppress("UNCHECKED_CAST")
            (channel as LinkedHashSet<String>).remove(documentPath.getDocumentUri().toString())
        }
    }

    /**
     * Makes sure the document at [documentPath] exists, creating missing parents first,
     * and remembers it as created.
     */
    @Throws(FileNotFoundException::class)
    fun open(documentPath: DocumentPath) {
        synchronized(queue) {
            @Suppress("UNCHECKED_CAST")
            val created = queue as LinkedHashSet<String>
            if (!created.contains(documentPath.getDocumentUri().toString())) {
                // A document that already exists is only recorded, so later calls skip the content
                // resolver entirely.
                if (ThemeAttributes.exists((device as Context).contentResolver, documentPath)) {
                    created.add(documentPath.getDocumentUri().toString())
                    return
                }
                // Recursing creates missing ancestors first and stops at the first one that exists
                // or is already recorded. The monitor is reentrant, so the nested call does not
                // block on the lock held here.
                open(documentPath.getParent())
                ThemeAttributes.create((device as Context).contentResolver, documentPath)
                created.add(documentPath.getDocumentUri().toString())
            }
        }
    }

    companion object {
        @JvmField
        val LOG = TelemetryLogger("BufferedStream")
    }
}
