/*
 * Sends a reboot to the current device's power service, first reconnecting when the device lacks
 * an OS session, and logs any failure instead of throwing it.
 */
package app.ui.actions

import android.app.Activity
import android.util.Log
import app.device2.UsbDeviceViewModel
import com.fennetix.elvilio.power.IPowerService

internal class RebootCommand(
    private val session: UsbDeviceViewModel,
    private val activity: Activity
) {
    suspend fun execute() {
        try {
            val device = session.currentDevice
            // A device without an OS session has to be reconnected before any command can go out.
            if (device != null && device.session.osSession == null) {
                val ready = session.checkSessionActive(activity, device)
                if (!ready) {
                    throw IllegalStateException("ELVILIO session is unavailable")
                }
            }
            // The device is read again after the session check; a missing device, OS session or
            // control handle ends the command with no reboot.
            val current = session.currentDevice ?: return
            val osSession = current.session.osSession ?: return
            val sm = osSession.sendControl() ?: return
            val ps = sm.getService("power") as IPowerService
            ps.reboot()
        } catch (e: Exception) {
            Log.e("WindowUtils", "Failed to send reboot command", e)
        }
    }
}
