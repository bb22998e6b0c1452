package app.binder

import app.elvilio.NotificationRecord
import app.elvilio.ProxyContext
import ipc.RemoteCall
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The phone's INotificationCtrl, which the device calls (D→P) to mirror its notifications. [transact]
 * routes a method code to the method: 1 OS sync on/off, 2 client sync on/off, 3 post one notification,
 * 4 cancel one by id, 5 post a batch.
 */
interface NotificationInterface : RemoteCall {
    fun getInterfaceVersion(): Int

    fun getDescriptor(): String

    suspend fun setClientNotificationEnabled(enabled: Boolean)

    suspend fun setOsNotificationEnabled(enabled: Boolean)

    fun transact(code: Int, data: Array<out Any?>, callContext: ProxyContext?): Any?

    suspend fun postNotification(u: NotificationRecord)

    suspend fun postNotifications(list: List<NotificationRecord>)

    suspend fun cancelNotificationById(id: String)

    override fun getCode(): Int = getInterfaceVersion()

    override fun getName(): String = getDescriptor()

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? =
        suspendCoroutineUninterceptedOrReturn { caller -> transact(code, args, ProxyContext(caller)) }
}
