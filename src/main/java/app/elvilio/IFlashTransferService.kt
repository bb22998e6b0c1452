package app.elvilio

import android.support.v4.media.session.b_2
import ipc.RemoteCall

/**
 * The device's flash-transfer service, found by the name "flashTransferService": the phone registers its
 * provider with it (code 1) and tells it that files were shared to the app (code 2).
 */
interface IFlashTransferService : RemoteCall {
    suspend fun invokeRemoteWithArgs(provider: ExportableService)

    suspend fun invokeRemoteNoArgs()

    companion object {
        const val DESCRIPTOR = "com.fennetix.elvilio.flashtransfer.IFlashTransferService"

        init {
            b_2.f("$DESCRIPTOR\$Proxy", DESCRIPTOR, ProxyFactory(8))
            // The sessions the provider hands out and their byte streams travel as interface references.
            ProxyService.initialized
            ByteWriterProxy.registered
        }
    }
}

/** Proxy of the device's flashTransferService. */
class FlashTransferClient(
    private val dispatcher: Dispatcher,
    private val remote: HandleRef,
    private val version: Int,
) : IFlashTransferService, SizedResource {
    override suspend fun invokeRemoteWithArgs(provider: ExportableService) {
        dispatcher.transactRemote(remote, 1, arrayOf(provider))
    }

    override suspend fun invokeRemoteNoArgs() {
        dispatcher.transactRemote(remote, 2, arrayOf())
    }

    override fun getCode(): Int = version

    override fun getName(): String = IFlashTransferService.DESCRIPTOR

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> invokeRemoteWithArgs(args[0] as ExportableService)
        2 -> invokeRemoteNoArgs()
        else -> throw IllegalArgumentException("Unknown method")
    }

    override fun size(): Long = remote.handle

    override fun close() {
        remote.close()
    }
}
