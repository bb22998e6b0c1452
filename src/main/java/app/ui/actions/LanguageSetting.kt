package app.ui.actions

import androidx.datastore.preferences.core.MutablePreferences

/** The DataStore edit that stores [language] ("system", "zh" or "en") under AppConstants.languageKey. */
@Suppress("UNCHECKED_CAST")
fun saveLanguageSetting(language: String): suspend (MutablePreferences) -> Unit =
    StoreValueContinuation(language, null) as suspend (MutablePreferences) -> Unit
