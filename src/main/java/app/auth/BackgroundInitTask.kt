package app.auth

import androidx.datastore.preferences.core.edit

internal class BackgroundInitTask
{
    suspend operator fun invoke()
    {
        // Suspends until this finishes; any exception propagates to the caller.
        AppGraph.dataStore()
            .edit(
                EnableDebugLoggingAction()
            )
    }
}
