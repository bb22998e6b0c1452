/*
 * Forwards each provider call over a remote binder as a numbered transaction through the
 * dispatcher, which must be a BinderDispatcher, and casts the untyped reply to the declared return
 * type. Only the method's code number and its arguments cross the binder. The same remote backs
 * the transactions, the size report and closing, so no call should follow close or collection.
 */
package app.elvilio

class SharedFolderStub(
    val dispatcher: Dispatcher,
    val remote: RemoteBinder,
    val interfaceVersion: Int,
) : ISharedFolderProvider, ISocket {
    /**
     * The interface version is also the code that getCode reports.
     */
    override fun getCode() = interfaceVersion

    override suspend fun getRootFolder(): StorageSpace? =
        (dispatcher as BinderDispatcher)
            .transactRemote(remote, 1) as StorageSpace?

    override suspend fun queryInfo(path: String): DocumentMetadata? =
        (dispatcher as BinderDispatcher)
            .transactRemote(remote, 2, path) as DocumentMetadata?

    override suspend fun getFileHandle(parent: String, name: String): List<*>? =
        ((dispatcher as BinderDispatcher)
            .transactRemote(remote, 3, parent, name) as DocumentsMetadata?)
            ?.items

    /**
     * The codes do not follow declaration order: resolveName sends 5 while openFuseFile sends 4.
     */
    override suspend fun resolveName(cacheKey: String, subject: String, requestPath: String): String =
        (dispatcher as BinderDispatcher)
            .transactRemote(remote, 5, cacheKey, subject, requestPath) as String

    override suspend fun openFuseFile(parent: String, name: String): IFuseFile =
        (dispatcher as BinderDispatcher)
            .transactRemote(remote, 4, parent, name) as IFuseFile

    /**
     * Code 6 is sent and any reply is discarded.
     */
    override suspend fun removeFolder(path: String) {
        (dispatcher as BinderDispatcher).transactRemote(remote, 6, path)
    }

    override suspend fun getDisplayName(parent: String, name: String): String? =
        (dispatcher as BinderDispatcher)
            .transactRemote(remote, 7, parent, name) as String?

    override suspend fun resolvePath(cacheKey: String, subject: String, requestPath: String): String =
        (dispatcher as BinderDispatcher)
            .transactRemote(remote, 8, cacheKey, subject, requestPath) as String

    override suspend fun getFilePath(parent: String, name: String): String =
        (dispatcher as BinderDispatcher)
            .transactRemote(remote, 9, parent, name) as String

    override suspend fun getFileInfo(path: String, name: String): SharedFolderIterator? =
        (dispatcher as BinderDispatcher)
            .transactRemote(remote, 10, path, name) as SharedFolderIterator?

    override fun getName(): String = "com.fennetix.elvilio.sharedfolder.ISharedFolderProvider"

    /**
     * Generic entry point that forwards the code and arguments together with this stub.
     */
    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = b.ThemeAttributes.e(this, code, args)

    /**
     * Reports the remote's handle value as the size.
     */
    override fun size(): Long = remote.getHandle()

    override fun close() { remote.close() }

    /**
     * Closes the binder when the object is collected, whether or not close was already called.
     */
    fun finalize() {
        remote.close()
    }
}
