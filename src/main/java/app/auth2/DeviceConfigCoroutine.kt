/*
 * Combines the audio monitor's connected devices with the mute state and drives the audio tip from
 * each pair. The tip is shown and spoken for connected-and-muted and for connected-and-unmuted,
 * with different texts, and hidden otherwise. This suspends for as long as the combined flows keep
 * emitting.
 */
package app.auth2

import android.view.View
import com.fennetix.elvilio.client.app.R
import kotlinx.coroutines.flow.combine

internal suspend fun DeviceFragment.observeDeviceConfig() {
        // combine emits after both flows have a value, then on each change of either; for example,
        // an empty list with muted true maps to (false, true) and reaches the hide branch.
        combine(
            deviceConfig.audioDeviceMonitor.connectedDevices,
            deviceConfig.audioDeviceMonitor.muteState
        ) { devices, isMuted ->
            devices.isNotEmpty() to isMuted
        }.collect { (hasDevices, muted) ->
            when {
                hasDevices && muted -> {
                    // Posting runs the update on the view's thread; when the view is gone, view is
                    // null and the update is dropped.
                    view?.post {
                        binding.sgAudioTips.visibility = View.VISIBLE
                        binding.sgAudioTips.showAudioDeviceDetected(
                            getString(R.string.tip_audio_detected_mute),
                            getString(R.string.tip_audio_disconnected),
                            true
                        )
                        speak(getString(R.string.tip_audio_detected_mute))
                    }
                }

                hasDevices && !muted -> {
                    view?.post {
                        binding.sgAudioTips.visibility = View.VISIBLE
                        binding.sgAudioTips.showAudioDeviceDetected(
                            getString(R.string.tip_audio_detected_play_tone),
                            getString(R.string.hint_click_mute)
                        )
                        speak(getString(R.string.tip_audio_detected_play_tone))
                    }
                }

                else -> {
                    view?.post { binding.sgAudioTips.visibility = View.GONE }
                }
            }
        }
}
