package app.elvilio

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.util.Log

/**
 * The capture callback of the camera server's requests: each completed capture becomes a
 * [CameraCaptureResultSnapshot] (focus, exposure, faces in sensor coordinates) handed to the server's result
 * handler (CameraController.handleCaptureResultSnapshot) with the active camera id as the stream key; a failed
 * capture is logged.
 */
class CaptureResultLogger(private val server: CameraServer) : CameraCaptureSession.CaptureCallback() {
    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
        val streamKey = server.activeCamId ?: return
        val faces = result.get(CaptureResult.STATISTICS_FACES)?.map { face ->
            val bounds = face.bounds
            CameraFaceSnapshot(bounds.left, bounds.top, bounds.right, bounds.bottom, face.score,
                if (face.id == android.hardware.camera2.params.Face.ID_UNSUPPORTED) null else face.id)
        } ?: emptyList()
        val snapshot = CameraCaptureResultSnapshot(
            result.frameNumber,
            result.get(CaptureResult.SENSOR_TIMESTAMP),
            result.get(CaptureResult.CONTROL_AF_MODE),
            result.get(CaptureResult.CONTROL_AF_STATE),
            result.get(CaptureResult.CONTROL_AE_STATE),
            result.get(CaptureResult.CONTROL_AWB_STATE),
            result.get(CaptureResult.STATISTICS_FACE_DETECT_MODE),
            faces.size,
            ArrayList(faces),
            result.get(CaptureResult.LENS_FOCUS_DISTANCE),
            result.get(CaptureResult.SENSOR_EXPOSURE_TIME),
            result.get(CaptureResult.SENSOR_FRAME_DURATION),
            result.get(CaptureResult.SENSOR_SENSITIVITY),
        )
        server.config.invoke(streamKey, snapshot)
    }

    override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: android.hardware.camera2.CaptureFailure) {
        Log.w("CameraServer", "capture ${failure.frameNumber} failed, reason ${failure.reason}")
    }
}
