package app.elvilio

import java.lang.reflect.InvocationTargetException
import app.elvilio.Dispatcher as RemoteCallDispatcher

class ClipboardServiceProxy(
    private val dispatcher: MarkerInterface,
    private val remote: HandleRef,
    private val _version: Int,
) : IClipboardService, SizedResource {
    override fun getCode(): Int = _version

    // Each call rethrows the exception raised by the remote implementation
    override suspend fun addClipboardCtrl(ctrl: ClipboardCtrl) {
        try {
            (dispatcher as RemoteCallDispatcher).transactRemote(remote, 1, arrayOf(ctrl))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    override suspend fun setClipboardText(text: String) {
        try {
            (dispatcher as RemoteCallDispatcher).transactRemote(remote, 2, arrayOf(text))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    override suspend fun setClipboardEnabled(enabled: Boolean) {
        try {
            (dispatcher as RemoteCallDispatcher).transactRemote(remote, 3, arrayOf(enabled))
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * The nullable cast lets a null reply come back as null instead of failing.
     */
    override suspend fun getClipText(): String? = try {
        (dispatcher as RemoteCallDispatcher).transactRemote(remote, 4, arrayOf()) as String?
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }

    override fun getName(): String = "com.fennetix.elvilio.clipboard.IClipboardService"

    /**
     * The args are cast without a size check. A missing argument throws an index error, and a
     * wrong type throws ClassCastException.
     */
    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> { addClipboardCtrl(args[0] as ClipboardCtrl) }
        2 -> { setClipboardText(args[0] as String) }
        3 -> { setClipboardEnabled(args[0] as Boolean) }
        4 -> { getClipText() }
        else -> { throw IllegalArgumentException("Unknown method") }
    }

    /**
     * Closing releases the remote handle, and finalize repeats it if it was never called.
     */
    override fun close() { remote.close() }
    fun finalize() { close() }

    /**
     * This reports the remote handle value, not a byte count.
     */
    override fun size(): Long = remote.handle
}
