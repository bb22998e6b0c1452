package app.device2

import androidx.datastore.preferences.core.MutablePreferences

/** Stores a card's compatibility (low-power) mode switch in its settings. */
class FlagPreferenceEdit(private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[DeviceConfig.COMPATIBILITY_MODE] = enabled
    }
}
