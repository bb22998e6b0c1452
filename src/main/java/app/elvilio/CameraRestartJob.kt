package app.elvilio

import android.content.pm.PackageManager
import kotlinx.coroutines.*
import kotlin.coroutines.suspendCoroutine
import app.telemetry.TelemetryLogger

class CameraRestartJob(
    private val enabled: Boolean,
    private val cameraHost: CameraController,
    private val streamKey: StreamConfig
) {

    suspend fun run() {
        if (enabled) {
            // Permission matters only when switching to real capture; if it is not already
            // granted, the result comes from ControllerCoroutine.
            val ok =
                androidx.core.content.ContextCompat.checkSelfPermission(cameraHost.context, "android.permission.CAMERA") ==
                        PackageManager.PERMISSION_GRANTED ||
                        suspendCoroutine<Boolean> { cont ->
                            cameraHost.sessionScope.launch {
                                ControllerCoroutine(cameraHost, cont, 13).run()
                            }
                        }
            if (!ok) {
                TelemetryLogger.logErrorWithCause(
                    CameraController.logger,
                    "camera permission denied by user, keep black frame mode",
                    null,
                    6
                )
                // Without permission the stream is left in its current mode.
                return
            }
        }

        // Checked again under the lock because the permission step may have suspended. The restart
        // is skipped if the stream stopped, another request became active, or the mode already
        // matches.
        val canRestart =
            synchronized(cameraHost.lock) {
                cameraHost.active && cameraHost.activeRequest == streamKey && cameraHost.realCapture != enabled
            }
        if (!canRestart) {
            TelemetryLogger.logMessage(
                CameraController.logger,
                "skip camera restart because active stream changed, cameraId=${streamKey.cameraId}"
            )
            return
        }

        TelemetryLogger.logMessage(CameraController.logger, "Restart camera stream, real=$enabled")
        // The running stream is stopped before it is started again in the new mode.
        cameraHost.cameraSession.stopStream(streamKey.cameraId)
        cameraHost.startCamera(streamKey, enabled)
    }
}
