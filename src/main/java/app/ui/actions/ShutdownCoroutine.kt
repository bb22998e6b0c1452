/*
 * Shuts the device down by walking from the window's session to its power service. A null link
 * anywhere in that chain returns without acting.
 */
package app.ui.actions

import power.IPowerService

import com.fennetix.elvilio.client.app.ui.FloatingWindow

class ShutdownCoroutine(private val window: FloatingWindow) {
    suspend operator fun invoke() {
        try {
            // 通过session获取PowerService
            val session = FloatingWindow.viewModelOf(window).currentSession ?: return
            val osSession = session.session.osSession ?: return
            val serviceManager = osSession.getServiceManager() ?: return
            // A failed cast here, or any exception from shutdown, is logged instead of reaching
            // the caller.
            val powerService = serviceManager.getService("power") as IPowerService

            // 执行关机
            powerService.shutdown()
        } catch (e: Exception) {
            android.util.Log.e("TAG", "shutdown failed", e)
        }
    }
}
