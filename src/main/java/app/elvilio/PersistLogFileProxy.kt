/*
 * Forwards readBytes to the device as call code 1, with the size as its only argument, and casts
 * the reply to a ByteArray. invoke routes code 1 back to readBytes. size() reports the remote
 * handle number, and close releases that handle through HandleRef.
 */
package app.elvilio

import com.fennetix.elvilio.persist_log.IPersistLogFile

/** Client proxy for one of the device's captured log files: code 1 reads its next chunk. */
class PersistLogFileProxy(
    private val dispatcher: Dispatcher,
    private val remote: HandleRef,
    private val version: Int,
) : IPersistLogFile, ISocket {
    override suspend fun readBytes(size: Int): ByteArray =
        dispatcher.transactRemote(remote, 1, arrayOf<Any?>(size)) as ByteArray

    override fun getCode(): Int = version

    override fun getName(): String = "com.fennetix.elvilio.persist_log.IPersistLogFile"

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> readBytes(args[0] as Int)
        else -> throw IllegalArgumentException("Unknown method")
    }

    override fun size(): Long = remote.handle

    override fun close() {
        remote.close()
    }

    /**
     * Finalization releases the handle as well, in case close was never called.
     */
    protected fun finalize() {
        remote.close()
    }
}
