package app.datastore.preferences

import androidx.datastore.preferences.core.MutablePreferences

/**
 * The block edits a fresh copy of the map, so the map of preferences stays unchanged.
 */
suspend fun copyPreferences(
    preferences: MutablePreferences,
    block: suspend (MutablePreferences) -> Unit
): MutablePreferences = preferences.toMutablePreferences().also {
    block(it)
}
