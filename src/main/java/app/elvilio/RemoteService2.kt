package app.elvilio

/** Proxy of a byte stream the device holds (3680e251…): the codes are ByteWriterProxy's order, ping 1, sendData 2. */
class RemoteService2(
    private val dispatcher: Dispatcher,
    private val remote: HandleRef,
    private val version: Int,
) : ByteWriterProxy, SizedResource {
    override suspend fun ping(): Any? = dispatcher.transactRemote(remote, 1, arrayOf())

    override suspend fun sendData(code: Int, data: ByteArray): Any? = dispatcher.transactRemote(remote, 2, arrayOf(code, data))

    override fun getCode(): Int = version

    override fun getName(): String = "3680e251794d2cfa0b371589e6c2407d192f8a35b604c7e912385d06f4a7b1c3"

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> ping()
        2 -> sendData((args[0] as Number).toInt(), args[1] as ByteArray)
        else -> throw IllegalArgumentException("Unknown method")
    }

    override fun size(): Long = remote.handle

    override fun close() {
        remote.close()
    }
}
