package app.elvilio

import ipc.RemoteCall

/**
 * The shape the management and power proxies are written in: a [version], an interface descriptor and a
 * suspending [dispatchCall]; this joins it to [RemoteCall], the type the vbinder runtime moves and calls.
 */
interface DescribedRemote : RemoteCall {
    val version: Int

    fun getInterfaceDescriptor(): String

    suspend fun dispatchCall(code: Int, args: Array<Any?>): Any?

    override fun getCode(): Int = version

    override fun getName(): String = getInterfaceDescriptor()

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = dispatchCall(code, arrayOf(*args))
}
