/*
 * Forwards each file-service call to a remote handle. Every method casts the dispatcher to
 * TransactionDispatcher, sends a fixed transaction code with its arguments packed in an array, and
 * casts the reply to the declared return type. All calls share the one remote handle, which is
 * closed by close or when the object is finalized. Incoming transactions go the other way, through
 * the stub's onTransact.
 */
package app.elvilio

import udiskfile.UdiskFileServiceStub

/**
 * Client proxy for a remote file service. Each call is sent through the
 * dispatcher as a numbered transaction on the remote handle.
 */
class RemoteBlobStore(
    private val dispatcher: MarkerInterface,
    private val remote: HandleRef,
    private val code: Int,
) : UdiskFileService, SizedResource {
    val interfaceDescriptor: String
        get() = "aae1684c99baddd9aee61d298f9cd16c00234a6a6a7574ed4818c245f8ede5f9"
    override suspend fun exists(path: String): BlobIterator =
        (dispatcher as TransactionDispatcher).transactRemote(remote, 3, arrayOf(path)) as BlobIterator
    /**
     * Each method has its own code from 1 to 7; for example, readAt(p, 4096, 512) sends code 1
     * with [p, 4096L, 512], and a reply that is not a ByteArray fails the cast with
     * ClassCastException.
     */
    override suspend fun readAt(path: String, offset: Long, size: Int): ByteArray =
        (dispatcher as TransactionDispatcher).transactRemote(remote, 1, arrayOf(path, offset, size)) as ByteArray
    override suspend fun writeFile(path: String, mode: Long, data: ByteArray) {
        (dispatcher as TransactionDispatcher).transactRemote(remote, 4, arrayOf(path, mode, data))
    }
    override suspend fun getStatus() {
        (dispatcher as TransactionDispatcher).transactRemote(remote, 6, arrayOf<Any?>())
    }
    override suspend fun readFile(path: String) {
        (dispatcher as TransactionDispatcher).transactRemote(remote, 7, arrayOf(path))
    }
    override suspend fun openFile(path: String): BlobMetadata =
        (dispatcher as TransactionDispatcher).transactRemote(remote, 2, arrayOf(path)) as BlobMetadata
    override suspend fun deleteFile(path: String): BlobMetadata =
        (dispatcher as TransactionDispatcher).transactRemote(remote, 5, arrayOf(path)) as BlobMetadata
    override fun close() = remote.close()

    override fun getCode(): Int = code

    override fun getName(): String = interfaceDescriptor

    /**
     * Also releases the handle when the object is collected.
     */
    protected fun finalize() {
        remote.close()
    }

    override fun size(): Long = remote.handle

    override suspend fun invoke(transactionCode: Int, args: Array<out Any?>): Any? =
        UdiskFileServiceStub.onTransact(this, transactionCode, args)
}
