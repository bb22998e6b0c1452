/*
 * Forwards one value into a flow collector by mode. Mode 0 emits the value as a Boolean array; any
 * other mode treats it as a throwable, emitting empty preferences for an IOException and
 * rethrowing anything else.
 */
package app.ui.actions

import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException
import java.io.Serializable

class ErrorAwareCollector(
    private val mode: Int,
    private val collector: FlowCollector<Any?>,
    private var value: Serializable,
) {
    suspend fun run() {
        when (mode) {
            0 -> collector.emit(value as Array<Boolean>)
            else -> {
                val throwable = value as Throwable
                if (throwable is IOException) {
                    // Read errors fall back to an empty value
                    collector.emit(emptyPreferences())
                } else {
                    throw throwable
                }
            }
        }
    }
}
