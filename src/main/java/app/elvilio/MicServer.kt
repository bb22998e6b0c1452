package app.elvilio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import app.transport.ServiceClient
import kotlinx.coroutines.CoroutineScope

/**
 * The phone's microphone for the device: records through an [AudioCapture] and sends AAC to the device through a
 * [MicAacEncoder]. [restartRecording] starts it again from scratch (CollectorAdapter does so each time the flow it
 * follows emits, such as a change of the audio route).
 */
class MicServer(private val context: Context, private val device: ServiceClient) {
    @Volatile
    @JvmField
    var encoder: MicAacEncoder? = null

    /** Stops the running recording, if any, and starts a new one when the app may record audio. */
    @Synchronized
    fun restartRecording(scope: CoroutineScope, metrics: StreamStatistics) {
        encoder?.stop()
        encoder = null
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        encoder = MicAacEncoder(AudioCapture(MediaRecorder.AudioSource.VOICE_COMMUNICATION), device, scope, metrics)
    }

    /** Stops the recording for good. */
    @Synchronized
    fun stop() {
        encoder?.stop()
        encoder = null
    }
}
