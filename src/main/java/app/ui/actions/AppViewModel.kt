package app.ui.actions

import android.content.res.Configuration
import android.view.View
import androidx.datastore.preferences.core.Preferences
import app.device2.AppConstants
import com.fennetix.elvilio.client.app.ui.LanguageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * The language screen's view of the stored language (AppConstants.languageKey, missing = "system").
 * Kind 0 (languageLoader) shows the check arrow of the stored choice only; kind 1 (languageSaver)
 * applies it to the process's default locale, as the app's start does.
 */
class AppViewModel(private val activity: LanguageActivity, private val kind: Int) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val language = value[AppConstants.languageKey] ?: "system"
        withContext(Dispatchers.Main) {
            if (kind == 0) {
                val binding = activity.binding
                // container3 chooses "system", container1 "zh", container2 "en"
                binding.label.visibility = if (language == "system") View.VISIBLE else View.INVISIBLE
                binding.footer.visibility = if (language == "zh") View.VISIBLE else View.INVISIBLE
                binding.container4.visibility = if (language == "en") View.VISIBLE else View.INVISIBLE
            } else {
                val locale = when (language) {
                    "zh" -> Locale.PRC
                    "en" -> Locale.US
                    else -> Locale.getDefault()
                }
                Locale.setDefault(locale)
                val configuration = Configuration(activity.resources.configuration)
                configuration.setLocale(locale)
                @Suppress("DEPRECATION")
                activity.resources.updateConfiguration(configuration, activity.resources.displayMetrics)
            }
        }
    }
}
