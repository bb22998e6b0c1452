package app.elvilio

import android.media.AudioDeviceInfo
import app.audio.CallbackRegistry

/**
 * AacDecoder's output watcher ([kind] 1, its `queue`): when a headset or a Bluetooth output comes or goes, the
 * decoder's track is routed again (AacDecoder.routeOutput). Registered while the decoder plays; AacDecodeTask's
 * kind 1 removes it when the decoder is released.
 */
class PacketQueue(private val kind: Int) : DecoderCallback() {
    override fun onOutputsChanged(registry: CallbackRegistry, outputs: Array<AudioDeviceInfo>) {
        val decoder = registry.owner as? AacDecoder ?: return
        if (!decoder.released) decoder.routeOutput()
    }
}
