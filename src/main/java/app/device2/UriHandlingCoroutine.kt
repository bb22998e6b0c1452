/*
 * Runs UriWriteContinuation, holding the view model and given URI, as one atomic edit of the
 * backup preferences.
 */
package app.device2

import android.net.Uri
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit

suspend fun UriHandlingCoroutine(fragment: UsbDeviceViewModel, uri: Uri) {
    fragment.backupStore.edit(UriWriteContinuation(fragment, uri, null) as suspend (MutablePreferences) -> Unit)
}
