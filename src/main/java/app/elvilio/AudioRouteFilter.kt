package app.elvilio

import android.content.Context
import android.media.AudioDeviceInfo
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.FlowCollector

/**
 * The audio decoder's output monitor (StartupCoroutine kind 1, "MonitorOutputDevice") joins the card's connected
 * audio devices with the second state it follows: this pairs the two latest values, devices first.
 */
class AudioRouteFilter(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (Any?, Any?) -> Pair<Any?, Any?> {
    override suspend fun invoke(devices: Any?, state: Any?): Pair<Any?, Any?> = devices to state
}

/**
 * Routes the audio decoder's playback to the card's connected output: for each pair from [AudioRouteFilter], the
 * first connected device that has a matching output (wired headset or Bluetooth, AacDecoder.findMatchingOutputDevice)
 * becomes the track's preferred device; with none, the track goes back to the default route.
 */
class MultiFunctionAction(
    private val decoder: AacDecoder,
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") context: Context,
) : FlowCollector<Pair<Any?, Any?>> {
    override suspend fun emit(value: Pair<Any?, Any?>) {
        @Suppress("UNCHECKED_CAST")
        val devices = value.first as List<AudioDeviceInfo>? ?: emptyList()
        val output = devices.firstNotNullOfOrNull { decoder.findMatchingOutputDevice(it) }
        decoder.trackLock.withLock {
            decoder.audioTrack?.setPreferredDevice(output)
        }
    }
}
