/*
 * Saves a newly chosen language and restarts the app at its main activity, returning early when
 * the choice matches the stored one.
 */
package app.ui.actions

import android.content.Intent
import androidx.datastore.preferences.core.edit
import app.device2.AppConstants
import com.fennetix.elvilio.client.app.ClientAppMainActivity
import com.fennetix.elvilio.client.app.ui.LanguageActivity
import kotlinx.coroutines.flow.first
import unnamed.AppGraph

suspend fun languageRedirect(language: String, activity: LanguageActivity): Unit {
    val session = AppGraph
    val dataStore = session.dataStore()
    val prefs = dataStore.data.first()
    // A missing key counts as "system", so choosing "system" when nothing is stored changes
    // nothing.
    val currentLanguage = prefs.get(AppConstants.languageKey) ?: "system"

    if (language == currentLanguage) {
        return
    }

    val prefsEditAction = saveLanguageSetting(language)
    AppGraph.dataStore().edit(prefsEditAction)

    val intent = Intent(activity, ClientAppMainActivity::class.java)
    // Clearing the task drops the existing activity stack, so the main screen starts fresh with
    // the new setting.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    activity.startActivity(intent)
    activity.finish()
}
