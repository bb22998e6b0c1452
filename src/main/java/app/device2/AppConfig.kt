package app.device2

import androidx.datastore.preferences.core.Preferences
import kotlinx.serialization.json.Json

/**
 * The audio route's stored settings of a card as AudioRouteController.loadDataStep reads them
 * once: the mute flag ("mute", false when absent) and the output stored as selected
 * (selected_audio_device; null when none is stored or it can't be read).
 */
data class AppConfig(val mute: Boolean, val selectedAudioDevice: SavedAudioDevice?)

internal fun Preferences.toAppConfig(): AppConfig = AppConfig(
    this[DeviceConfig.MUTE] ?: false,
    this[DeviceConfig.SELECTED_AUDIO_DEVICE_KEY]?.let { encoded ->
        runCatching { Json.decodeFromString(SavedAudioDevice.Companion.serializer(), encoded) as SavedAudioDevice }.getOrNull()
    },
)
