package app.elvilio

import ipc.RemoteCall
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** A notification of the device as the proxy's batch update sends it (the same record the phone's side posts). */
typealias NotificationContent = Notification2

/**
 * The device's com.fennetix.elvilio.notification.INotificationCtrl as the phone's proxy (NotificationProxy) calls it.
 * Codes: 1 OS sync on/off, 2 client sync on/off, 3 one notification, 4 cancel one by key, 5 a batch (sent wrapped in
 * Notifications). [transact] routes a code to its method.
 */
interface NotificationControl : RemoteCall {
    fun getVersion(): Int

    fun getInterfaceDescriptor(): String

    suspend fun setRunning(running: Boolean)

    suspend fun setEnabled(enabled: Boolean)

    suspend fun registerListener(record: NotificationRecord)

    suspend fun cancelNotification(key: String)

    suspend fun updateNotifications(notifications: List<NotificationContent>)

    fun transact(code: Int, args: Array<Any?>, context: ProxyContext): Any?

    override fun getCode(): Int = getVersion()

    override fun getName(): String = getInterfaceDescriptor()

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? =
        suspendCoroutineUninterceptedOrReturn { caller -> transact(code, arrayOf(*args), ProxyContext(caller)) }
}
