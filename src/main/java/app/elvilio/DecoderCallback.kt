package app.elvilio

import android.media.AudioDeviceInfo
import app.audio.CallbackRegistry

/** Told when the phone's audio outputs change, through the [CallbackRegistry] it is registered with. */
abstract class DecoderCallback {
    abstract fun onOutputsChanged(registry: CallbackRegistry, outputs: Array<AudioDeviceInfo>)
}
