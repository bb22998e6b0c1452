/*
 * Forwards each ping-service call through the dispatcher, which must be a BinderDispatcher, to the
 * remote binder. Arguments are packed into an Any array, and each method uses its own transaction
 * code from 1 to 6. Results are cast from the untyped reply.
 */
package app.elvilio

import android.support.v4.media.session.b_2

/** Client proxy for the remote ping service; each call is sent with its transaction code. */
class PingServiceProxy(
    val dispatcher: Dispatcher,
    val remote: RemoteBinder,
    private val code: Int,
) : IPingService, ISocket {

    override suspend fun getPingStatus(type: Int): ByteArray {
        val params = arrayOf<Any?>(type)
        // Throws ClassCastException if the dispatcher is not a BinderDispatcher or the reply is
        // not a ByteArray.
        return (dispatcher as BinderDispatcher).transactRemote(
            remote, 3, params
        ) as ByteArray
    }

    override suspend fun setPingMode(mode: Int, index: Int): Long {
        val params = arrayOf<Any?>(mode, index)
        return (dispatcher as BinderDispatcher).transactRemote(
            remote, 5, params
        ) as Long
    }

    override suspend fun connectPing() {
        // Code 1 sends an empty argument array, and its reply is discarded.
        val params = arrayOf<Any?>()
        (dispatcher as BinderDispatcher).transactRemote(
            remote, 1, params
        )
    }

    override fun dispatchCall(transactionCode: Int, args: Array<Any?>, call: PendingCall): Any? {
        return b_2.d(this, transactionCode, args, call)
    }

    override suspend fun pingHost(count: Int): Long {
        val params = arrayOf<Any?>(count)
        return (dispatcher as BinderDispatcher).transactRemote(
            remote, 4, params
        ) as Long
    }

    override suspend fun sendPingBurst(timeout: Int, mode: Int): Long {
        val params = arrayOf<Any?>(timeout, mode)
        return (dispatcher as BinderDispatcher).transactRemote(
            remote, 6, params
        ) as Long
    }

    /**
     * Code 2 sends the array as a single argument, and its reply is ignored.
     */
    override suspend fun pingPayload(scopes: ByteArray) {
        val params = arrayOf<Any?>(scopes)
        (dispatcher as BinderDispatcher).transactRemote(
            remote, 2, params
        )
    }

    override fun getCode(): Int = code

    /**
     * Returns the remote binder's handle.
     */
    override fun size(): Long = remote.getHandle()

    override fun getName(): String = "com.fennetix.elvilio.vbinder.IPingService"

    override fun close() {
        remote.close()
    }

    /**
     * Closes the remote on finalization even if close() already ran.
     */
    fun finalize() {
        remote.close()
    }
}
