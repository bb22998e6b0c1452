/*
 * Forwards each transfer operation to a remote handle as a dispatcher transaction with a fixed
 * code per operation (1 start, 2 capabilities, 3 status, 4 list files, 5 stop) and casts the
 * untyped reply to the declared return type. The dispatcher must be a BinderDispatcher at runtime,
 * since every call casts it. Both close() and finalize() close the remote handle.
 */
package app.elvilio

import ipc.ViewDebounce

class FlashTransferProxy(
    val dispatcher: MarkerInterface,
    val remote: HandleRef,
    val version: Int
) : ProxyService, SizedResource {
    override fun getCode(): Int = version

    override suspend fun startTransfer(format: ArchiveFormat): IFlashTransferStream {
        // A reply of another type makes the final cast throw ClassCastException here rather than
        // later in the caller.
        return (dispatcher as BinderDispatcher).transactRemote(
            remote, 1, arrayOf(format)
        ) as IFlashTransferStream
    }

    override suspend fun listFiles(request: MimeType): String {
        return (dispatcher as BinderDispatcher).transactRemote(
            remote, 4, arrayOf(request)
        ) as String
    }

    override suspend fun stopSession(writer: IFlashTransferStream): Long {
        return (dispatcher as BinderDispatcher).transactRemote(remote, 5, arrayOf(writer)) as Long
    }

    /**
     * The reply is discarded; only the remote side effect matters.
     */
    override suspend fun getStatus() {
        (dispatcher as BinderDispatcher).transactRemote(
            remote, 3, arrayOf<Any?>()
        )
    }

    override fun close() {
        remote.close()
    }

    override fun getName(): String = "923e7d105f84c6ba029d7518c3e64209fb57a3190d82c4e15f63b097248da51c"

    @Suppress("Deprecation")
    fun finalize() { remote.close() }

    /**
     * Reports the remote handle value, not a byte count.
     */
    override fun size(): Long = remote.getHandle()

    override suspend fun getCapabilities() {
        (dispatcher as BinderDispatcher).transactRemote(
            remote, 2, arrayOf<Any?>()
        )
    }

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? {
        return ViewDebounce.c(this, code, args)
    }
}
