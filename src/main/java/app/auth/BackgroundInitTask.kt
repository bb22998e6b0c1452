/*
 * Runs one DataStore preferences edit whose transform is an EnableDebugLoggingAction, suspending
 * until the edit completes.
 */
package app.auth

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import unnamed.AppGraph

internal class BackgroundInitTask
{
    suspend operator fun invoke()
    {
        AppGraph.dataStore()
            .edit(
                EnableDebugLoggingAction(2, null) as suspend (MutablePreferences) -> Unit
            )
    }
}
