package app.ui.actions

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.AppGraph

internal class InitSessionJob {
    suspend fun run() {
        // Each run passes a new SettingsSaveCoroutine along with the profile session provider.
        AppGraph.dataStore().edit(SettingsSaveCoroutine(2, null) as suspend (MutablePreferences) -> Unit)
    }

    companion object {
        /** Runs the job in the owner's lifecycle scope, as the agree buttons do. */
        @JvmStatic
        fun launch(owner: LifecycleOwner) = owner.lifecycleScope.launch { InitSessionJob().run() }
    }
}
