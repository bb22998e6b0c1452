/*
 * Ensures the current device has an ELVILIO session, then fetches the power service through the
 * session's service manager and calls getPowerInfo on it. Any Exception, including an unavailable
 * session or a failed cast, is logged and swallowed.
 */
package app.ui.actions

import android.app.Activity
import android.util.Log
import app.device2.UsbDeviceViewModel
import app.elvilio.PowerServiceProxy
import app.elvilio.ServiceManagerProxy
import com.fennetix.elvilio.power.IPowerService

/**
 * Sends the shutdown command through the ELVILIO power service, opening the session first if needed.
 */
suspend fun PowerShutdownSender(session: UsbDeviceViewModel, activity: Activity) {
    try {
        val currentDevice = session.currentDevice
        // Only a device lacking a session is checked; a failed check is thrown to the catch.
        if (currentDevice != null && currentDevice.session.udiskSession == null && !session.checkSessionActive(activity, currentDevice)) {
            throw IllegalStateException("ELVILIO session is unavailable")
        }
        val currentDevice2 = session.currentDevice
        // A null device, session or service manager ends the call silently, without logging.
        if (currentDevice2 == null) {
            return
        }
        val session2 = currentDevice2.session.udiskSession
        if (session2 != null) {
            val serviceManager = session2.getServiceManager()
            if (serviceManager != null) {
                val powerService = (serviceManager as ServiceManagerProxy).getService("power") as IPowerService
                (powerService as PowerServiceProxy).getPowerInfo()
            }
        }
    } catch (e: Exception) {
        Log.e("WindowUtils", "Failed to send shutdown command", e)
    }
}
