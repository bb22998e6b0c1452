package app.elvilio

import android.hardware.camera2.CameraDevice
import android.hardware.camera2.params.OutputConfiguration
import android.media.ImageReader
import android.util.Log

/**
 * Opens the capture session once the camera of a stream is open: the encoder's input surface, plus the raw debug
 * reader's when debug artifacts are on. The session's callback builds the repeating request at [fps]. A camera
 * that goes away or fails stops the stream and tells the device.
 */
class CameraOpenCallback(
    private val server: CameraServer,
    private val rawDebugReader: ImageReader?,
    private val cameraId: String,
    private val fps: Int,
) : CameraDevice.StateCallback() {
    override fun onOpened(camera: CameraDevice) {
        Log.d("CameraServer", "onOpened $cameraId")
        server.streamLock.lock()
        try {
            server.cameraDevice = camera
            val input = server.inputSurface
            if (!server.streaming || input == null) {
                Log.w("CameraServer", "camera $cameraId opened after its stream stopped")
                camera.close()
                server.cameraDevice = null
                return
            }
            val outputs = arrayListOf(OutputConfiguration(input))
            rawDebugReader?.let { outputs.add(OutputConfiguration(it.surface)) }
            server.rawDebugReader = rawDebugReader
            val handler = checkNotNull(server.backgroundHandler) { "camera background thread is gone" }
            camera.createCaptureSession(
                SessionConfigFactory.createSessionConfiguration(outputs, HandlerExecutor(handler),
                    CaptureSessionCallback(server, rawDebugReader, cameraId, fps)))
        } catch (e: Exception) {
            Log.e("CameraServer", "createCaptureSession failed", e)
            server.stopStream(true)
        } finally {
            server.streamLock.unlock()
        }
    }

    override fun onDisconnected(camera: CameraDevice) {
        Log.w("CameraServer", "camera $cameraId disconnected")
        camera.close()
        server.stopStream(true)
    }

    override fun onError(camera: CameraDevice, error: Int) {
        Log.e("CameraServer", "camera $cameraId error $error")
        camera.close()
        server.stopStream(true)
    }
}
