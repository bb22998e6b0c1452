/*
 * Exposes a RemoteBinder as a socket service: invoke maps codes 1 to 3 onto transactRemote calls
 * on the dispatcher, which must be a BinderDispatcher, and any other code throws. Code 1 reads n
 * bytes and code 2 sends an int with bytes. Both close and finalization close the remote.
 */
package app.elvilio

class RemoteSocketAdapter(
    val dispatcher: Dispatcher,
    val remote: RemoteBinder,
    val index: Int,
) : IBinderService, ISocket {

    override fun getName(): String = "com.fennetix.elvilio.adbp.ISocket"

    override fun getCode(): Int = index

    override fun size(): Long = remote.handle

    suspend fun readBytes(n: Int): ByteArray {
        return (dispatcher as BinderDispatcher).transactRemote(remote, code = 1, args = arrayOf(n)) as ByteArray
    }

    override fun close() {
        remote.close()
    }

    override suspend fun invoke(code: Int, args: Array<Any?>): Any? {
        return when (code) {
            // args[0] must be an Int, or the cast throws ClassCastException.
            1 -> readBytes(args[0] as Int)
            2 -> {
                val value = args[0] as Int
                val bytes = args[1] as ByteArray
                (dispatcher as BinderDispatcher).transactRemote(remote, 2, arrayOf(value, bytes))
                Unit
            }
            3 -> {
                (dispatcher as BinderDispatcher).transactRemote(remote, code = 3, args = arrayOf())
                Unit
            }
            else -> throw IllegalArgumentException("Unknown method")
        }
    }

    protected fun finalize() {
        remote.close()
    }
}
