package app.elvilio

import ipc.RemoteCall

/**
 * The PlugClaw gateway callbacks (e6182ea5…) the phone registers with the device's plugclawService:
 * code 1 UI ready (port, API key), 2 UI stopped, 3 login, 4 logout, 5 gateway ready (port), 6 gateway stopped.
 */
interface GatewayCallbacks : RemoteCall {
    /** Code 1, the UI ready: its port and API key (the phone's callbacks build the UI's URL from them). */
    @Throws(java.io.UnsupportedEncodingException::class)
    suspend fun invokeWithName(code: Int, name: String)

    suspend fun readConfig()

    suspend fun readAll()

    suspend fun readSnapshot()

    suspend fun readIndexed(index: Int) = hasChanged(index)

    /** Code 5, the gateway ready on [port]: the phone's callbacks implement it under this name. */
    suspend fun hasChanged(port: Int)

    suspend fun readState()

    @Throws(Throwable::class)
    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? {
        when (code) {
            1 -> invokeWithName(args[0] as Int, args[1] as String)
            2 -> readConfig()
            3 -> readAll()
            4 -> readSnapshot()
            5 -> readIndexed(args[0] as Int)
            6 -> readState()
            else -> throw IllegalArgumentException("Unknown method")
        }
        return Unit
    }
}
