/*
 * Forwards FUSE-file operations to a remote handle. Each method casts the dispatcher to
 * TransactionDispatcher, sends a fixed transaction code with its arguments, and casts the reply to
 * the declared type. Every transaction call catches InvocationTargetException and rethrows its
 * target, so callers see the wrapped exception itself. The handle is closed by close or on
 * finalization. Incoming transactions are passed to FuseFileStub.onTransact with this object as
 * the target.
 */
package app.elvilio

import fusefile.FuseFileStub
import java.lang.reflect.InvocationTargetException

/**
 * Client proxy for a remote FUSE file. Each call is sent through the dispatcher
 * as a numbered transaction on the remote handle; reflective wrapper exceptions
 * are unwrapped so callers see the original failure.
 */
class RemoteFuseFile(
    private val dispatcher: MarkerInterface,
    private val remote: HandleRef,
    private val code: Int,
) : FuseFile, SizedResource {
    val interfaceDescriptor: String
        get() = "com.fennetix.elvilio.sharedfolder.IFuseFile"

    override fun getCode(): Int = code

    override fun getName(): String = interfaceDescriptor

    /**
     * open sends code 5 and release sends code 4, both with no arguments, and the reply is
     * ignored.
     */
    override suspend fun open() {
        try {
            (dispatcher as TransactionDispatcher).transactRemote(remote, 5, arrayOf())
        } catch (e: InvocationTargetException) {
            // Throwing targetException lets callers catch the underlying exception type rather
            // than the reflective wrapper.
            throw e.targetException
        }
    }
    override suspend fun release() {
        try {
            (dispatcher as TransactionDispatcher).transactRemote(remote, 4, arrayOf())
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }
    override suspend fun read(offset: Long, size: Int): ByteArray =
        try {
            (dispatcher as TransactionDispatcher).transactRemote(remote, 2, arrayOf(offset, size)) as ByteArray
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    /**
     * write sends code 3 with [offset, data] and expects an Int. A reply of another type throws
     * ClassCastException, which is not caught by the InvocationTargetException handler.
     */
    override suspend fun write(offset: Long, data: ByteArray): Int =
        try {
            (dispatcher as TransactionDispatcher).transactRemote(remote, 3, arrayOf(offset, data)) as Int
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    /**
     * flush uses code 1 with no arguments and must get a Long back.
     */
    override suspend fun flush(): Long =
        try {
            (dispatcher as TransactionDispatcher).transactRemote(remote, 1, arrayOf()) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    /**
     * setFlags sends code 6 with the flags as its only argument.
     */
    override suspend fun setFlags(flags: Int): Int =
        try {
            (dispatcher as TransactionDispatcher).transactRemote(remote, 6, arrayOf(flags)) as Int
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    override fun close() = remote.close()

    protected fun finalize() {
        remote.close()
    }

    override fun size(): Long = remote.handle

    override suspend fun invoke(transactionCode: Int, args: Array<out Any?>): Any? =
        FuseFileStub.onTransact(this, transactionCode, args)
}
