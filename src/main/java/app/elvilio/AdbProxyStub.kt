package app.elvilio

/** Client proxy of the device's IAdbProxy that ProxyFactory(12) builds for the adbProxy service. */
class AdbProxyStub(
    private val dispatcher: Dispatcher,
    private val remote: HandleRef,
    private val version: Int,
) : IAdbProxy, SizedResource {
    override suspend fun openSocket(): IBinderService =
        dispatcher.transactRemote(remote, 1, arrayOf()) as IBinderService

    override fun getCode(): Int = version

    override fun getName(): String = "com.fennetix.elvilio.adbp.IAdbProxy"

    override fun size(): Long = remote.handle

    override fun close() {
        remote.close()
    }

    protected fun finalize() {
        remote.close()
    }
}
