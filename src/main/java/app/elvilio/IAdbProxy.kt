package app.elvilio

/** The device's ADB proxy service (com.fennetix.elvilio.adbp.IAdbProxy): code 1 opens a socket to its adbd. */
interface IAdbProxy : AdbProxy {
    suspend fun openSocket(): IBinderService

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> openSocket()
        else -> throw IllegalArgumentException("Unknown method")
    }
}
