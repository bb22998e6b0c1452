package app.elvilio

/**
 * Proxy of a device object of interface 0078a887… ([BinderInterface2], ProxyFactory(6)); the interface names no
 * calls of its own, so the proxy only holds the handle.
 */
class RemoteInvoker(
    private val dispatcher: Dispatcher,
    private val remote: HandleRef,
    private val version: Int,
) : BinderInterface2, SizedResource {
    override fun getCode(): Int = version

    override fun getName(): String = "0078a8872530a3dcf73883faacc43a1bb791435ce7951da16c89edb3c8a572a6"

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = throw IllegalArgumentException("Unknown method")

    /**
     * Call 1 on the device's object with [argument], as its suspension frame (StateMachineContinuation) re-enters it;
     * the code follows RemoteInvoker2's first call (inferred: the interface names no calls).
     */
    suspend fun invokeRemote(argument: Any?): Any? = dispatcher.transactRemote(remote, 1, arrayOf(argument))

    override fun size(): Long = remote.handle

    override fun close() {
        remote.close()
    }
}

/**
 * Proxy of a device object registered under the empty descriptor ([Registrable], ProxyFactory(10)). Its two calls
 * have the flash-transfer service's form: 1 hands the device an object, 2 takes no argument.
 */
class RemoteInvoker2(
    private val dispatcher: Dispatcher,
    private val remote: HandleRef,
    private val version: Int,
) : Registrable, SizedResource {
    suspend fun invokeRemoteWithArgs(argument: Any?): Any? = dispatcher.transactRemote(remote, 1, arrayOf(argument))

    suspend fun invokeRemoteNoArgs(): Any? = dispatcher.transactRemote(remote, 2, arrayOf())

    override fun getCode(): Int = version

    override fun getName(): String = ""

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> invokeRemoteWithArgs(args[0])
        2 -> invokeRemoteNoArgs()
        else -> throw IllegalArgumentException("Unknown method")
    }

    override fun size(): Long = remote.handle

    override fun close() {
        remote.close()
    }
}
