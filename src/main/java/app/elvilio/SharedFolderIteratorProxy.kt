/*
 * Client side of a remote folder iterator: each call sends an empty argument array through the
 * dispatcher, used as a BinderDispatcher, to the remote handle under its own transaction code
 * (list 1, reset 2, next 3); only reset reads a reply.
 */
package app.elvilio

// Client-side proxy for the remote ISharedFolderIterator interface.
class SharedFolderIteratorProxy : SharedFolderIterator, SizedResource {

    val dispatcher: MarkerInterface

    val remote: HandleRef

    override fun getName(): String =
        "com.fennetix.elvilio.sharedfolder.ISharedFolderIterator"

    private val code: Int

    constructor(dispatcher: MarkerInterface, remote: HandleRef, interfaceId: Int) {
        this.dispatcher = dispatcher
        this.remote = remote
        this.code = interfaceId
    }

    override fun getCode(): Int = code

    override fun close() {
        this.remote.close()
    }

    fun finalize() {
        this.remote.close()
    }

    override fun size(): Long {
        return this.remote.getHandle()
    }

    /**
     * The reply must be a DocumentsMetadata, or the cast throws; its items are returned.
     */
    override suspend fun reset(): ShareMetadata {
        val requestArgs = arrayOf<Any>()
        val responseResult = (this.dispatcher as BinderDispatcher).transactRemote(this.remote, 2, requestArgs)
        return (responseResult as DocumentsMetadata).items
    }

    
    override suspend fun nextEntry() {
        val requestArgs = arrayOf<Any>()
        (this.dispatcher as BinderDispatcher).transactRemote(this.remote, 3, requestArgs)
    }

    
    override suspend fun listEntries() {
        val requestArgs = arrayOf<Any>()
        (this.dispatcher as BinderDispatcher).transactRemote(this.remote, 1, requestArgs)
    }

    /**
     * Generic entry point: hands this proxy and methodId to CoroutineUtils.dispatchCall; args are
     * not passed on.
     */
    override suspend fun invoke(methodId: Int, args: Array<Any?>): Any? {
        return CoroutineUtils.dispatchCall(this, methodId)
    }

}
