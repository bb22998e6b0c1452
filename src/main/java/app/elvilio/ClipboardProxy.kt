package app.elvilio

import app.binder.ViewDebounce

/**
 * Proxy of an IClipboardCtrl held by the device. The codes are ClipboardCtrl's declaration order (setEnabled 1,
 * setClipText 2, enableSync 3), the same ClipboardSync answers to.
 */
class ClipboardProxy(
    private val dispatcher: Dispatcher,
    private val remote: HandleRef,
    private val version: Int,
) : ClipboardCtrl, SizedResource {
    override suspend fun setEnabled(enabled: Boolean): Any? = dispatcher.transactRemote(remote, 1, arrayOf(enabled))

    override suspend fun setClipText(text: String): Any? = dispatcher.transactRemote(remote, 2, arrayOf(text))

    override suspend fun enableSync(enabled: Boolean): Any? = dispatcher.transactRemote(remote, 3, arrayOf(enabled))

    override fun getCode(): Int = version

    override fun getName(): String = "com.fennetix.elvilio.clipboard.IClipboardCtrl"

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = ViewDebounce.dispatch(this, code, args)

    override fun size(): Long = remote.handle

    override fun close() {
        remote.close()
    }
}
