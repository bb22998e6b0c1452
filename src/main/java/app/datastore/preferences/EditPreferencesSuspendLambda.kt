@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.datastore.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun editPreferences(
    preferences: MutablePreferences,
    function: suspend (MutablePreferences) -> Any?
): MutablePreferences {
    // A result that is not MutablePreferences throws. result.b.a is then set to true.
    val result = function(preferences) as MutablePreferences
    result.freeze()
    return result
}
