/*
 * Forwards notification-control calls through a BinderDispatcher to a remote binder, tagging each
 * call with its own integer code and an argument array. Every suspend call unwraps
 * InvocationTargetException so callers see the remote method's own exception. Incoming
 * transactions are handed to FontFileLoader, and the remote is released by close or at
 * finalization.
 */
package app.elvilio

import typeface.compat.FontFileLoader
import java.lang.reflect.InvocationTargetException

class NotificationProxy(
    private val dispatcher: Dispatcher,
    private val remote: RemoteBinder,
    private val version: Int
) : NotificationControl, SizedResource {

    /**
     * Requires dispatcher to be a BinderDispatcher, since any other Dispatcher fails the cast with
     * ClassCastException. This call sends code 2 with the flag.
     */
    override suspend fun setEnabled(enabled: Boolean) {
        try { (dispatcher as BinderDispatcher).transactRemote(remote, 2, arrayOf(enabled)) }
        catch (e: InvocationTargetException) { throw e.targetException }
    }

    override suspend fun registerListener(record: NotificationRecord) {
        try { (dispatcher as BinderDispatcher).transactRemote(remote, 3, arrayOf(record)) }
        catch (e: InvocationTargetException) { throw e.targetException }
    }

    override suspend fun setRunning(running: Boolean) {
        try { (dispatcher as BinderDispatcher).transactRemote(remote, 1, arrayOf(running)) }
        catch (e: InvocationTargetException) { throw e.targetException }
    }

    /**
     * Passes this proxy along with the raw code, arguments and context.
     */
    override fun transact(code: Int, args: Array<Any?>, context: ProxyContext): Any? {
        return FontFileLoader.invokeNotificationMethod(this, code, args, context)
    }

    override fun close() {
        remote.close()
    }

    override fun getInterfaceDescriptor(): String {
        return "com.fennetix.elvilio.notification.INotificationCtrl"
    }

    fun finalize() {
        remote.close()
    }

    override fun getVersion(): Int {
        return version
    }

    override suspend fun cancelNotification(key: String) {
        try { (dispatcher as BinderDispatcher).transactRemote(remote, 4, arrayOf(key)) }
        catch (e: InvocationTargetException) { throw e.targetException }
    }

    /**
     * Wraps the list in a single Notifications object, so code 5 carries one argument.
     */
    override suspend fun updateNotifications(notifications: List<NotificationContent>) {
        try { (dispatcher as BinderDispatcher).transactRemote(remote, 5, arrayOf(Notifications(notifications))) }
        catch (e: InvocationTargetException) { throw e.targetException }
    }

    override fun size(): Long {
        return remote.handle
    }
}
