package app.elvilio

import android.support.v4.media.session.b_2
import app.binder.NotificationInterface
import ipc.RemoteCall

/**
 * The device's notification service, found by the name "notificationService": the phone registers its
 * notification control with it and tells it whether the phone's own notifications are wanted.
 */
interface INotificationService : RemoteCall {
    suspend fun register(ctrl: NotificationInterface)

    suspend fun setEnabled(enabled: Boolean)

    companion object {
        const val DESCRIPTOR = "com.fennetix.elvilio.notification.INotificationService"

        init {
            b_2.f("$DESCRIPTOR\$Proxy", DESCRIPTOR, ProxyFactory(25))
        }

        /** Files the proxy factory (ProxyFactory(25), NotificationServiceStub), once. */
        fun fileProxy() = Unit
    }
}

/** Proxy of the device's notification service: register is code 1, setEnabled code 2. */
class NotificationServiceStub(
    private val dispatcher: Dispatcher,
    private val remote: HandleRef,
    private val version: Int,
) : INotificationService, SizedResource {
    override suspend fun register(ctrl: NotificationInterface) {
        dispatcher.transactRemote(remote, 1, arrayOf(ctrl))
    }

    override suspend fun setEnabled(enabled: Boolean) {
        dispatcher.transactRemote(remote, 2, arrayOf(enabled))
    }

    override fun getCode(): Int = version

    override fun getName(): String = INotificationService.DESCRIPTOR

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> register(args[0] as NotificationInterface)
        2 -> setEnabled(args[0] as Boolean)
        else -> throw IllegalArgumentException("Unknown method")
    }

    override fun size(): Long = remote.handle

    override fun close() {
        remote.close()
    }
}
