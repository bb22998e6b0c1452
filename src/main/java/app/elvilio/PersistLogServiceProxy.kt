package app.elvilio

class PersistLogServiceProxy(
    private val elvilio: Dispatcher,
    private val binder: RemoteBinder,
    override val version: Int
) : PersistLogService, ISocket {
    override val descriptor: String = "com.fennetix.elvilio.persist_log.IPersistLogService"
    override val handle: Long get() = binder.handle

    override suspend fun fetchCapturedLog(): CapturedPersistLog {
        return elvilio.transactRemote(
            binder,
            1,
            arrayOf()
        ) as CapturedPersistLog
    }

    override fun close() {
        binder.close()
    }

    /**
     * Releases the binder if the proxy is collected without close() being called.
     */
    protected fun finalize() {
        binder.close()
    }

    /**
     * Index 1 is the same transaction code fetchCapturedLog sends; any other index is rejected.
     */
    override suspend fun dispatchCall(methodIndex: Int, params: Array<Any?>): Any? = when (methodIndex) {
        1 -> fetchCapturedLog()
        else -> throw IllegalArgumentException("Unknown method")
    }
}
