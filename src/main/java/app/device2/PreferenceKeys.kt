package app.device2

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/** Keys of the app-wide preference store that UsbDeviceViewModel reads and writes. */
object PreferenceKeys {
    /** Floating button position, saved by UsbDeviceViewModel.savePosition. */
    val POSITION_X: Preferences.Key<Float> = AppConstants.floatingBtnXKey
    val POSITION_Y: Preferences.Key<Float> = AppConstants.floatingBtnYKey
    val INCOGNITO: Preferences.Key<Boolean> = booleanPreferencesKey("incognito")
    val SAVED_DEVICE: Preferences.Key<String> = stringPreferencesKey("saved_device")
}
