package app.elvilio

import power.IPowerService
import java.lang.reflect.InvocationTargetException

class PowerServiceProxy(
    private val dispatcher: MarkerInterface,
    private val remote: HandleRef,
    private val _version: Int,
) : IPowerService, SizedResource {
    override val version: Int
        get() = _version

    // Each call rethrows the exception raised by the remote implementation
    suspend fun getPowerState() {
        try {
            (dispatcher as RemoteCallDispatcher).transactRemote(remote, 1, arrayOf())
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    suspend fun getPowerInfo() {
        try {
            (dispatcher as RemoteCallDispatcher).transactRemote(remote, 2, arrayOf())
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    override suspend fun reboot() = getPowerState()

    override suspend fun shutdown() = getPowerInfo()

    override fun getInterfaceDescriptor(): String = "com.fennetix.elvilio.power.IPowerService"

    /**
     * Both calls discard the reply, so codes 1 and 2 yield Unit. Any other code throws
     * IllegalArgumentException.
     */
    override suspend fun dispatchCall(code: Int, args: Array<Any?>): Any? = when (code) {
        1 -> { getPowerState() }
        2 -> { getPowerInfo() }
        else -> { throw IllegalArgumentException("Unknown method") }
    }

    override fun close() { remote.close() }
    fun finalize() { close() }

    /**
     * This reports the remote handle value, not a byte count.
     */
    override fun size(): Long = remote.handle.toLong()
}
