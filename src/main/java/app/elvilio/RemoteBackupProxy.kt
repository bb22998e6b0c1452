package app.elvilio

import app.dispatch.CallDispatcher

/**
 * Proxy of a backup storage (IElviLioService, f37c2d…) held by the other side, as ProxyFactory(20) builds it. The
 * method codes are the interface's declaration order, the ones CallDispatcher answers (no file gives them).
 */
class RemoteBackupProxy(
    private val dispatcher: Dispatcher,
    private val remote: HandleRef,
    private val version: Int,
) : IElviLioService, SizedResource {
    /** The blob file service of repository [path] (a UdiskFileService). */
    override suspend fun getFile(path: String?): Any? = dispatcher.transactRemote(remote, 1, arrayOf(path))

    /** Creates a repository and gives its BackupRepoMetadata. */
    override suspend fun getNotifications(): Any? = dispatcher.transactRemote(remote, 2, arrayOf())

    /** The repositories' metadata: the list a BackupRepoList carries, unwrapped as the interface's callers take it. */
    override suspend fun getSessionInfo(): Any? = (dispatcher.transactRemote(remote, 3, arrayOf()) as BackupRepoList).items

    /** The free bytes of the storage. */
    override suspend fun getState(): Any? = dispatcher.transactRemote(remote, 4, arrayOf())

    /** The path of the backup folder. */
    override suspend fun getStatus(): Any? = dispatcher.transactRemote(remote, 5, arrayOf())

    override fun getCode(): Int = version

    override fun getName(): String = "f37c2d00650b1c20019ddf102a50855bbb9e99856be972464fcd1c4e11a1ecc4"

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = CallDispatcher.dispatch(this, code, args)

    override fun size(): Long = remote.handle

    override fun close() {
        remote.close()
    }

    /** Releases the remote object when this proxy is collected without close(). */
    protected fun finalize() {
        remote.close()
    }
}

/** The serializer IElviLioService names: a backup storage travels as an interface reference. */
class RemoteProxySerializer : kotlinx.serialization.KSerializer<ipc.RemoteCall> by InterfaceSerializer()
