package app.ui.actions

import android.support.v4.media.session.b_2
import unnamed.AppGraph

internal class InitSessionJob {
    suspend fun run() {
        // Each run passes a new SettingsSaveCoroutine along with the profile session provider.
        b_2.t(AppGraph.providerProfileSession, SettingsSaveCoroutine())
    }
}
