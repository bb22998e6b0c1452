package app.ui.actions

import android.graphics.PointF
import android.net.Uri
import app.device2.AppConstants
import app.device2.DeviceConfig
import app.session.SessionState

// Maps each upstream value to the setting selected by kind before passing it on.
class SettingsMapper(
    val downstream: k7.g_2<Any?>,
    val kind: Int,
) : k7.g_2<Any?> {
    override suspend fun l(value: Any?) {
        when (kind) {
            0 -> {
                // Each kind expects its own upstream type; a mismatch fails the cast here.
                val session = value as SessionState
                downstream.l(GatewayTarget(session.webUrl, session.wsUrl, session.apiKey))
            }
            1 -> {
                val prefs = value as d0.b_2
                // An unset mute flag counts as enabled, as do the floating window toggles below;
                // autorun instead defaults to off.
                val enabled = prefs.c(DeviceConfig.mute) as Boolean? ?: true
                downstream.l(enabled)
            }
            2 -> {
                val prefs = value as d0.b_2
                val compatibility = prefs.c(DeviceConfig.compatibilityMode) as Boolean?
                val sku = prefs.c(DeviceConfig.sku) as String? ?: ""
                // An explicit compatibility setting wins; only when it is unset is the result
                // derived from the SKU, with a missing SKU passed as an empty string.
                val result = compatibility ?: e7.q_2.w0(sku, "PS11", true)
                downstream.l(result)
            }
            3 -> {
                val prefs = value as d0.b_2
                val enabled = prefs.c(DeviceConfig.floatingWindowShowMute) as Boolean? ?: true
                downstream.l(enabled)
            }
            4 -> {
                val prefs = value as d0.b_2
                val enabled = prefs.c(DeviceConfig.floatingWindowShowShutdown) as Boolean? ?: true
                downstream.l(enabled)
            }
            5 -> {
                val prefs = value as d0.b_2
                val enabled = prefs.c(DeviceConfig.floatingWindowShowReboot) as Boolean? ?: true
                downstream.l(enabled)
            }
            6 -> {
                val prefs = value as d0.b_2
                val enabled = prefs.c(DeviceConfig.floatingWindowShowSharefolder) as Boolean? ?: true
                downstream.l(enabled)
            }
            7 -> {
                val prefs = value as d0.b_2
                val enabled = prefs.c(DeviceConfig.floatingWindowShowBack) as Boolean? ?: true
                downstream.l(enabled)
            }
            8 -> {
                val prefs = value as d0.b_2
                val enabled = prefs.c(DeviceConfig.floatingWindowShowScreenshot) as Boolean? ?: true
                downstream.l(enabled)
            }
            9 -> {
                val prefs = value as d0.b_2
                val enabled = prefs.c(DeviceConfig.floatingWindowShowNav) as Boolean? ?: true
                downstream.l(enabled)
            }
            10 -> {
                val prefs = value as d0.b_2
                val enabled = prefs.c(DeviceConfig.floatingWindowShowPower) as Boolean? ?: true
                downstream.l(enabled)
            }
            11 -> {
                val prefs = value as d0.b_2
                // Missing coordinates default to zero, so a PointF is always emitted.
                val x = prefs.c(AppConstants.floatingBtnXKey) as Float? ?: 0.0f
                val y = prefs.c(AppConstants.floatingBtnYKey) as Float? ?: 0.0f
                downstream.l(PointF(x, y))
            }
            12 -> {
                val prefs = value as d0.b_2
                val enabled = prefs.c(AppConstants.autorunKey) as Boolean? ?: false
                downstream.l(enabled)
            }
            13 -> {
                val prefs = value as d0.b_2
                val shared = prefs.c(DeviceConfig.shareFolderAvailable)
                // A URI is emitted only when sharing is flagged exactly true and a root is stored;
                // otherwise downstream receives null.
                val folder = prefs.c(DeviceConfig.sharedFolderRoot) as String?
                val uri = if (folder != null && shared == true) Uri.parse(folder) else null
                downstream.l(uri)
            }
            14 -> {
                // A failure result rethrows its stored cause, and any state other than success or
                // failure throws, so only a success value ever reaches downstream.
                val result = value as Z.c0_2
                when (result) {
                    is Z.U_2 -> throw result.b
                    is Z.c_2 -> downstream.l(result.b)
                    is Z.S_2, is Z.e0_2 -> throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                    else -> throw C6.K_2()
                }
            }
            else -> if (value != null) {
                // Unknown kinds forward the value unchanged, but null values are dropped rather
                // than passed on.
                downstream.l(value)
            }
        }
    }
}
