package app.elvilio

import java.lang.reflect.InvocationTargetException

/**
 * Client-side proxy for a remote interface: each call is sent as a
 * transaction through the dispatcher to the remote object.
 *
 * @param dispatcher The dispatcher used to send transactions
 * @param remote The holder of the remote handle
 * @param handle The interface code reported by [code]
 */
class RemoteInterfaceProxy(
    val dispatcher: Dispatcher,
    val remote: HandleRef,
    val handle: Int
) : GatewayCallbacks, SizedResource {

    override fun close() {
        remote.close()
    }

    /**
     * The Int given to transact selects the call. Each method here uses its own fixed code from 1
     * to 6.
     */
    override suspend fun invokeWithName(code: Int, name: String) {
        try {
            (dispatcher as BinderDispatcher).transactRemote(remote, 1, arrayOf<Any?>(code, name))
        } catch (e: InvocationTargetException) {
            // Unwrapping lets callers see the exception that the call itself raised, not the
            // reflection wrapper.
            throw e.targetException
        }
    }

    override suspend fun readConfig() {
        try {
            (dispatcher as BinderDispatcher).transactRemote(remote, 2, arrayOf<Any?>())
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /** The gateway ready, under the name the phone's side implements it: the same call as [readIndexed]. */
    override suspend fun hasChanged(port: Int) = readIndexed(port)

    override suspend fun readIndexed(index: Int) {
        try {
            (dispatcher as BinderDispatcher).transactRemote(remote, 5, arrayOf<Any?>(index))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    override suspend fun readAll() {
        try {
            (dispatcher as BinderDispatcher).transactRemote(remote, 3, arrayOf<Any?>())
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    override suspend fun readSnapshot() {
        try {
            (dispatcher as BinderDispatcher).transactRemote(remote, 4, arrayOf<Any?>())
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    override suspend fun readState() {
        try {
            (dispatcher as BinderDispatcher).transactRemote(remote, 6, arrayOf<Any?>())
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * This also releases the handle when close() is never called, so the holder may be closed
     * twice.
     */
    fun finalize() {
        remote.close()
    }

    /**
     * InterfaceSerializer sends this string as the descriptor and appends $Proxy to find the proxy
     * class.
     */
    override fun getName(): String = "e6182ea54b0a1e4de14caf3fa116c82e69b7d74e290c2b3d105d76ededdc7b92"

    /**
     * size returns the remote handle. InterfaceSerializer then sends this proxy back as that
     * handle instead of registering it locally.
     */
    override fun getCode(): Int = handle

    // SizedResource
    override fun size(): Long = remote.handle
}
