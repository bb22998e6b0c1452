/*
 * Reboots the device through the power service reached from the floating window's current session.
 * A missing session, OS session or service manager ends the call quietly.
 */
package app.ui.actions

import power.IPowerService

import com.fennetix.elvilio.client.app.ui.FloatingWindow

class RebootCoroutine(private val window: FloatingWindow) {
    suspend operator fun invoke() {
        try {
            val session = FloatingWindow.viewModelOf(window).currentSession ?: return
            val osSession = session.session.osSession ?: return
            val serviceManager = osSession.getServiceManager() ?: return
            // If the service is null or not an IPowerService, this cast throws, and the catch
            // below only logs it.
            val powerService = serviceManager.getService("power") as IPowerService
            powerService.reboot()
        } catch (e: Exception) {
            android.util.Log.e("TAG", "reboot failed", e)
        }
    }
}
