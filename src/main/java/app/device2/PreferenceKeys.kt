package app.device2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/** Keys of the app-wide preference store that UsbDeviceViewModel reads and writes. */
object PreferenceKeys {
    /** Floating button position, saved by UsbDeviceViewModel.savePosition. */
    val POSITION_X: Preferences.Key<Float> = AppConstants.floatingBtnXKey
    val POSITION_Y: Preferences.Key<Float> = AppConstants.floatingBtnYKey
    /** The permissions screen's Notifications switch: written here (setIncognitoMode), read back as AppConstants.microphoneKey. */
    val INCOGNITO: Preferences.Key<Boolean> = AppConstants.microphoneKey
    val SAVED_DEVICE: Preferences.Key<String> = stringPreferencesKey("saved_device")
}
