package app.device2

import android.graphics.PointF
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * One setting read out of the app-wide preferences: kind 10 the floating button's saved position
 * (0,0 when unset), kind 11 the autorun switch (off when unset).
 */
class UsbDeviceHolder<T>(private val source: Flow<Preferences>, private val kind: Int) : Flow<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        source.map { prefs ->
            when (kind) {
                10 -> PointF(prefs[PreferenceKeys.POSITION_X] ?: 0f, prefs[PreferenceKeys.POSITION_Y] ?: 0f)
                11 -> prefs[AppConstants.autorunKey] ?: false
                else -> throw IllegalArgumentException("UsbDeviceHolder kind $kind")
            } as T
        }.collect(collector)
    }
}
