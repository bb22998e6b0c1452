package app.elvilio

import ipc.RemoteCall

/** The device's plugclawService: code 1 sets (or with null clears) the phone's gateway callbacks. */
interface IPlugclawService : RemoteCall {
    suspend fun registerCallback(callback: GatewayCallbacks?)

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> registerCallback(args[0] as GatewayCallbacks?)
        else -> throw IllegalArgumentException("Unknown method")
    }
}
