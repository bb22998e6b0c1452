/*
 * Waits for the channel to publish a non-null surface, then configures the codec to render to it,
 * attaches the callback and starts the codec.
 */
package app.elvilio

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import kotlinx.coroutines.flow.first

class CodecSurfaceConfigurer(
    private val mediaCodec: MediaCodec,
    private val mediaFormat: MediaFormat,
    private val holder: ElviLioChannel,
    private val callback: MediaCallbackHandler,
) {
    suspend operator fun invoke() {
        val surface = holder.surface.flow.first { it != null } as Surface?
        mediaCodec.configure(mediaFormat, surface, null, 0)
        mediaCodec.setCallback(callback)
        mediaCodec.start()
    }
}
