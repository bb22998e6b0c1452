/*
 * Runs RemovePrefKeyAction as one atomic DataStore edit of the view model's backup preferences.
 */
package app.device2

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit

suspend fun StartSessionCoroutine(fragment: UsbDeviceViewModel) {
    fragment.backupStore.edit(RemovePrefKeyAction(fragment, null) as suspend (MutablePreferences) -> Unit)
}
