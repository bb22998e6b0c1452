package app.elvilio

/**
 * Proxy of a flash-transfer provider (ExportableService, 1e8d4270…) held by the other side, by its codes: 1 loadItems
 * (the host's HostMetadata), 2 clearItems and 3 saveItems (a flash-transfer session, ProxyService). [load] is
 * loadItems as its frame (ModelContinuation) names it; ExportableService files this proxy under its descriptor.
 */
class Session(
    private val dispatcher: Dispatcher,
    private val remote: HandleRef,
    private val version: Int,
) : ExportableService, SizedResource {
    override suspend fun loadItems(): Any? = dispatcher.transactRemote(remote, 1, arrayOf()) as HostMetadata

    override suspend fun clearItems(): Any? = dispatcher.transactRemote(remote, 2, arrayOf()) as ProxyService

    override suspend fun saveItems(): Any? = dispatcher.transactRemote(remote, 3, arrayOf()) as ProxyService

    suspend fun load(): Any? = loadItems()

    override fun getCode(): Int = version

    override fun getName(): String = DESCRIPTOR

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = rpc.dispatch(this, code)

    override fun size(): Long = remote.handle

    override fun close() {
        remote.close()
    }

    protected fun finalize() {
        remote.close()
    }

    companion object {
        const val DESCRIPTOR = "1e8d4270c953b6fa081792d5e6c1a47f290b8e3c71d6052a4f8590cb1e73264d"
    }
}
