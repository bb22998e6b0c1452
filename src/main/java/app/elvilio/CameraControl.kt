package app.elvilio

import ipc.RemoteCall

/**
 * The phone's camera as the device's camera service drives it (com.fennetix.elvilio.camera.ICamCtrl, version 2):
 * codes in declaration order, 1 the cameras' description (JSON), 2 start a stream, 3 update its request
 * controls, 4 stop it.
 */
interface CameraControl : RemoteCall {
    fun getVersion(): Int

    suspend fun stopSession(): ByteArray

    suspend fun invokeCommand(cid: Int, cameraId: String, width: Int, height: Int, fps: Int, format: Int)

    suspend fun applySettings(cameraId: String, request: CameraRequestControl)

    suspend fun startSession(cameraId: String)

    override fun getCode(): Int = getVersion()

    override suspend fun invoke(code: Int, args: Array<out Any?>): Any? = when (code) {
        1 -> stopSession()
        2 -> invokeCommand(
            (args[0] as Number).toInt(), args[1] as String, (args[2] as Number).toInt(),
            (args[3] as Number).toInt(), (args[4] as Number).toInt(), (args[5] as Number).toInt(),
        )
        3 -> applySettings(args[0] as String, args[1] as CameraRequestControl)
        4 -> startSession(args[0] as String)
        else -> throw IllegalArgumentException("Unknown method")
    }
}
