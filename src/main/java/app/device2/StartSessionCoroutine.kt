/*
 * Runs RemovePrefKeyAction as the transform of one atomic DataStore edit on the backup store.
 */
package app.device2

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit

suspend fun StartSessionCoroutine(fragment: RootViewModel) {
    fragment.backupStore.edit(RemovePrefKeyAction(fragment, null) as suspend (MutablePreferences) -> Unit)
}
