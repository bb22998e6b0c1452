/*
 * Runs the receive side of a binder dispatcher in one of two modes. Variants 0 and 1 start a
 * single session coroutine with a BufferConsumer, but only when the device version is at least 8.
 * Other variants read frames into the dispatcher's shared receiveBuffer over and over, and pass a
 * little-endian view of each frame to BinderDispatcher.dispatchIncoming. Every pass refills the
 * same buffer.
 */
package app.elvilio

import android.system.ErrnoException
import android.system.OsConstants
import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import app.transport.ServiceClient
import kotlinx.coroutines.coroutineScope
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CancellationException

/**
 * Receives binder frames and dispatches them. Variants 0 and 1 run one
 * receive session; other variants loop until the device is gone.
 */
class BinderReceiveLoop(
    private val dispatcher: BinderDispatcher,
    private val variant: Int,
) {
    suspend fun run() {
        when (variant) {
            0, 1 -> {
                runReceiveBatch()
            }
            else -> {
                loopUntilDetached()
            }
        }
    }

    private suspend fun runReceiveBatch() {
        try {
            val device = dispatcher.device
            val consumer = BufferConsumer(dispatcher, variant)
            // Versions below 8 throw UnsupportedOperationException, and the generic catch only
            // logs it, so the batch ends without ever starting a session.
            if (device.getVersion() >= 8) {
                coroutineScope(SessionJobCoroutine(device, DefaultTemplate(), consumer))
            } else {
                throw UnsupportedOperationException()
            }
        } catch (e: CancellationException) {
            // cancellation is not logged
        } catch (e: Exception) {
            Log.e("BinderDispatcher", "Binder receive error", e)
        }
    }

    // Below version 5 the endpoint is awaited before receiving.
    private suspend fun checkStatus(device: ServiceClient) {
        if (device.getVersion() < 5) {
            (device.endpoint as ElviLioConnection).ready.await()
        }
    }

    private suspend fun loopUntilDetached() {
        // The ready wait runs before the first read and again after each error or null read, so
        // connections below version 5 pause until ready before retrying.
        checkStatus(dispatcher.device)
        while (true) {
            val length: Int?
            try {
                val device = dispatcher.device
                // The flag is true from version 5 on; a null length means no frame arrived on this
                // pass.
                length = device.sendFrame(device.getVersion() >= 5, dispatcher.receiveBuffer)
            } catch (e: ErrnoException) {
                // ETIMEDOUT is logged and retried, and any other errno except ENODEV is retried
                // silently; ENODEV is the loop's only exit.
                when (e.errno) {
                    OsConstants.ETIMEDOUT -> {
                        Log.w("BinderDispatcher", "binder receive timeout", e)
                    }
                    OsConstants.ENODEV -> return
                }
                checkStatus(dispatcher.device)
                continue
            }
            if (length == null) {
                checkStatus(dispatcher.device)
                continue
            }
            // The view wraps the buffer without copying, limited to the bytes just read: a length
            // of 24 gives a limit of 24. The next read overwrites these bytes.
            val buffer = ByteBuffer.wrap(dispatcher.receiveBuffer, 0, length)
                .order(ByteOrder.LITTLE_ENDIAN)
            BinderDispatcher.dispatchIncoming(dispatcher, buffer)
        }
    }
}
