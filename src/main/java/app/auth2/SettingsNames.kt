package app.auth2

import android.view.View
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.documentfile.provider.DocumentFile
import app.device2.AppConstants
import app.device2.UsbDeviceViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// The names the settings screen's collectors (CollectWhenStarted, CollectAppData, CollectWhenEnabled) use.

/** The settings screen follows the backup folder the user picked (null: none picked yet). */
val UsbDeviceViewModel.deviceStateFlow: Flow<DocumentFile?>
    get() = backupFolderFlow

/**
 * The settings screen's collectors: kind 0 shows the backup folder's name in the backup row (its
 * placeholder when none is picked), kind 1 sets the screen's switch from the stored autorun setting.
 */
fun flowCollector(fragment: SettingsFragment, kind: Int): FlowCollector<Any?> = FlowCollector { value ->
    val binding = fragment.binding ?: return@FlowCollector
    when (kind) {
        0 -> {
            val folder = value as DocumentFile?
            binding.detailText.text = folder?.name ?: ""
            binding.detailText.visibility = if (folder == null) View.GONE else View.VISIBLE
        }
        else -> {
            val prefs = value as Preferences
            binding.switchItem.isChecked = prefs[AppConstants.autorunKey] ?: false
        }
    }
}

/** Whether the phone shows the device's notifications; written by the settings switch (CollectWhenEnabled). */
class NotificationRecord(@JvmField val enabled: Boolean) {
    fun applyTo(prefs: androidx.datastore.preferences.core.MutablePreferences) {
        prefs[KEY] = enabled
    }

    companion object {
        @JvmField
        val KEY: Preferences.Key<Boolean> = booleanPreferencesKey("client_notification_enabled")
    }
}
