/*
 * Sits between an upstream flow and a downstream collector, converting each value according to the
 * integer kind fixed at construction. Kind 0 turns a session status into a GatewayTarget. Kinds 1
 * to 13 read a preferences snapshot and emit a Boolean, a PointF or a nullable Uri, falling back
 * to a default when a key is unset. Any other kind forwards non-null values unchanged. The class
 * keeps no state beyond its two constructor fields, and each emit suspends until downstream.emit
 * returns.
 */
package app.ui.actions

import android.graphics.PointF
import android.net.Uri
import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.FlowCollector
import app.device2.AppConstants
import app.device2.DeviceConfig
import repository.SessionStatus as SessionState

// Maps each upstream value to the setting selected by kind before passing it on.
class SettingsMapper(
    val downstream: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The upstream value must match the type this kind expects; a mismatched value
                // makes the cast throw ClassCastException, which fails the collection.
                val session = value as SessionState
                downstream.emit(GatewayTarget(session.webUrl, session.wsUrl, session.apiKey))
            }
            1 -> {
                val prefs = value as MutablePreferences
                // An unset key counts as enabled. Kinds 1 and 3 to 10 share this true default,
                // while kind 12 defaults to false.
                val enabled = prefs.get(DeviceConfig.mute) as Boolean? ?: true
                downstream.emit(enabled)
            }
            2 -> {
                val prefs = value as MutablePreferences
                val compatibility = prefs.get(DeviceConfig.compatibilityMode) as Boolean?
                val sku = prefs.get(DeviceConfig.sku) as String? ?: ""
                // An explicit compatibility setting always wins. Only when it is unset does the
                // SKU decide, compared without regard to case: "ps11" gives true, and a missing
                // SKU becomes "" and gives false.
                val result = compatibility ?: sku.equals("PS11", true)
                downstream.emit(result)
            }
            3 -> {
                val prefs = value as MutablePreferences
                val enabled = prefs.get(DeviceConfig.floatingWindowShowMute) as Boolean? ?: true
                downstream.emit(enabled)
            }
            4 -> {
                val prefs = value as MutablePreferences
                val enabled = prefs.get(DeviceConfig.floatingWindowShowShutdown) as Boolean? ?: true
                downstream.emit(enabled)
            }
            5 -> {
                val prefs = value as MutablePreferences
                val enabled = prefs.get(DeviceConfig.floatingWindowShowReboot) as Boolean? ?: true
                downstream.emit(enabled)
            }
            6 -> {
                val prefs = value as MutablePreferences
                val enabled = prefs.get(DeviceConfig.floatingWindowShowSharefolder) as Boolean? ?: true
                downstream.emit(enabled)
            }
            7 -> {
                val prefs = value as MutablePreferences
                val enabled = prefs.get(DeviceConfig.floatingWindowShowBack) as Boolean? ?: true
                downstream.emit(enabled)
            }
            8 -> {
                val prefs = value as MutablePreferences
                val enabled = prefs.get(DeviceConfig.floatingWindowShowScreenshot) as Boolean? ?: true
                downstream.emit(enabled)
            }
            9 -> {
                val prefs = value as MutablePreferences
                val enabled = prefs.get(DeviceConfig.floatingWindowShowNav) as Boolean? ?: true
                downstream.emit(enabled)
            }
            10 -> {
                val prefs = value as MutablePreferences
                val enabled = prefs.get(DeviceConfig.floatingWindowShowPower) as Boolean? ?: true
                downstream.emit(enabled)
            }
            11 -> {
                val prefs = value as MutablePreferences
                // Each missing coordinate defaults to 0f on its own, so a snapshot with only the X
                // key set, at 120f, emits PointF(120f, 0f).
                val x = prefs.get(AppConstants.floatingBtnXKey) as Float? ?: 0.0f
                val y = prefs.get(AppConstants.floatingBtnYKey) as Float? ?: 0.0f
                downstream.emit(PointF(x, y))
            }
            12 -> {
                val prefs = value as MutablePreferences
                val enabled = prefs.get(AppConstants.autorunKey) as Boolean? ?: false
                downstream.emit(enabled)
            }
            13 -> {
                val prefs = value as MutablePreferences
                val shared = prefs.get(DeviceConfig.shareFolderAvailable)
                val folder = prefs.get(DeviceConfig.sharedFolderRoot) as String?
                val uri = if (folder != null && shared == true) Uri.parse(folder) else null
                downstream.emit(uri)
            }
            else -> if (value != null) {
                downstream.emit(value)
            }
        }
    }
}
