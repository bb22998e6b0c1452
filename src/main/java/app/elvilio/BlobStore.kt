package app.elvilio

/**
 * Handle to a remote blob object; every call is sent through the binder dispatcher
 * for the wrapped remote object.
 */
@Suppress("ServiceName", "FunctionName", "Sizedness")
class BlobStore(
    private val dispatcher: Dispatcher,
    private val remote: RemoteBinder,
    private val portId: Int
) : StreamService, SizedResource {

    override val code: Int
        get() = portId

    /**
     * Sends transaction code 3 for the remote object.
     */
    override suspend fun sendRequest() {
        (dispatcher as BinderDispatcher).transactRemote(remote, 3, arrayOf<Any>())
    }

    override fun close() {
        remote.close()
    }

    override fun size(): Long {
        return remote.handle
    }

    override val name: String
        get() = ""

    /**
     * Sends transaction code 1 for the remote object.
     */
    override suspend fun receiveResponse() {
        (dispatcher as BinderDispatcher).transactRemote(remote, 1, arrayOf<Any>())
    }

    // Releases the remote object when this wrapper is garbage-collected.
    protected fun finalize() {
        close()
    }

    /**
     * Sends transaction code 2 and returns the blobs of the received metadata.
     */
    override suspend fun ping(): Any? {
        val result = (dispatcher as BinderDispatcher).transactRemote(remote, 2, arrayOf<Any>())
        return (result as BlobsMetadata).blobs
    }

    override fun invoke(transactionCode: Int, args: Array<Any?>, call: BinderCall): Any? {
        return android.support.v4.media.session.b_2.c(this, transactionCode, call)
    }
}
