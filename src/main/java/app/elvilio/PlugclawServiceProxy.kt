package app.elvilio

import java.lang.reflect.InvocationTargetException

/**
 * Client proxy of the device's plugclawService (IPlugclawService), filed in CoreProxies under its descriptor. The
 * descriptor is inferred from the device's other interfaces (com.fennetix.elvilio.<area>.I<Name>); no file of the
 * app names it.
 */
class PlugclawServiceProxy(
    private val dispatcher: Dispatcher,
    private val remote: HandleRef,
    private val version: Int,
) : IPlugclawService, SizedResource {
    /** Code 1: the phone's gateway callbacks, or null to drop them. */
    override suspend fun registerCallback(callback: GatewayCallbacks?) {
        try {
            dispatcher.transactRemote(remote, 1, arrayOf<Any?>(callback))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    override fun getCode(): Int = version

    override fun getName(): String = DESCRIPTOR

    override fun size(): Long = remote.handle

    override fun close() {
        remote.close()
    }

    protected fun finalize() {
        remote.close()
    }

    companion object {
        const val DESCRIPTOR = "com.fennetix.elvilio.plugclaw.IPlugclawService"
    }
}
