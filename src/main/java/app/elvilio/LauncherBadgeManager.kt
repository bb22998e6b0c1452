package app.elvilio

import android.content.Context
import app.telemetry.TelemetryLogger

/**
 * The launcher badge of mirrored notifications: calls the vendor badge delegate by method name. The
 * delegate class is loaded by name; without it every call does nothing.
 */
class LauncherBadgeManager(context: Context) {
    val delegate: Any? = try {
        Class.forName(DELEGATE_CLASS).getConstructor(Context::class.java).newInstance(context)
    } catch (e: Exception) {
        TelemetryLogger.logError(log, "No launcher badge delegate: $e")
        null
    }

    /** Calls [method] on the delegate; a missing method or a failure is logged, and null returned. */
    fun invokeDelegate(method: String, types: Array<Class<*>>, args: Array<Any>): Any? {
        val target = delegate ?: return null
        return try {
            target.javaClass.getMethod(method, *types).invoke(target, *args)
        } catch (e: Exception) {
            TelemetryLogger.logError(log, "Failed to invoke launcher badge $method: $e")
            null
        }
    }

    /** True when the delegate's launcher shows a number per notification rather than one app total. */
    fun supportsPerNotificationBadge(): Boolean =
        invokeDelegate("usesPerNotificationBadgeNumber", arrayOf(), arrayOf()) as? Boolean ?: false

    companion object {
        const val DELEGATE_CLASS = "com.fennetix.elvilio.client.app.notification.VendorLauncherBadgeDelegate"

        @JvmField
        val log = TelemetryLogger("LauncherBadgeManager")
    }
}
