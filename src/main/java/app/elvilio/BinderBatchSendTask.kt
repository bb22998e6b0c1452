/*
 * In mode 0, loops forever: it takes up to 128 KiB of packets from the pipe and sends each batch
 * to the device with a 5-second limit. A failed or timed-out batch is logged and dropped, and the
 * loop goes on. Any other kind flushes the pipe's job once.
 */
package app.elvilio

import android.util.Log
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.milliseconds

class BinderBatchSendTask(
    private val kind: Int,
    private val batcher: UsbAudioPipe
) {
    suspend fun run() {
        if (kind == 0) {
            while (true) {
                val packets = batcher.collectPackets(128 * 1024)
                try {
                    withTimeout(5000.milliseconds) {
                        binderBatchSendData(
                            batcher.elviLioDevice,
                            packets
                        )
                    }
                } catch (e: Exception) {
                    Log.w("BinderBatchSender", "send binder data fail", e)
                }
            }
        } else {
            batcher.job.flush()
        }
    }
}
