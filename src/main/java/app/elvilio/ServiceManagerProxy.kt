package app.elvilio

import ipc.RemoteCall

/**
 * Proxy of the device's service manager (com.fennetix.elvilio.vbinder.IServiceManager): code 1 finds a
 * service by name and returns its proxy, built from the registered factory of its interface.
 * The one class behind the names app.core.ServiceManagerProxy and ipc.ServiceManagerProxy too.
 */
class ServiceManagerProxy(
    @JvmField val dispatcher: MarkerInterface,
    @JvmField val remote: HandleRef,
    private val version: Int,
) : RemoteCall, SizedResource {

    suspend fun getService(name: String): Any? =
        (dispatcher as BinderDispatcher).transactRemote(remote, 1, arrayOf<Any?>(name))

    override fun getCode(): Int = version

    override fun getName(): String = "com.fennetix.elvilio.vbinder.IServiceManager"

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> getService(args[0] as String)
        else -> throw IllegalArgumentException("Unknown method")
    }

    override fun size(): Long = remote.handle

    override fun close() {
        remote.close()
    }
}
