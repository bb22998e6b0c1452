/*
 * Reacts to a camera2 capture session's configuration outcome on behalf of a CameraServer. A
 * configuration failure, or any exception while starting, stops the stream through
 * stopStream(true). On success it publishes the session on the server. Then, holding streamLock,
 * it builds the capture request targeting the reader's surface, stores the builder on the server
 * and starts a repeating request unless applyPendingControls returns true.
 */
package app.elvilio;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.util.Log;
import android.view.Surface;

import java.util.concurrent.locks.ReentrantLock;

public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraServer owner;
    public final ImageReader reader;
    public final String cameraId;
    public final int requestTemplate;

    public CaptureSessionCallback(CameraServer cameraServer, ImageReader imageReader, String cameraId, int requestTemplate) {
        this.owner = cameraServer;
        this.reader = imageReader;
        this.cameraId = cameraId;
        this.requestTemplate = requestTemplate;
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        P5.i_2.e(cameraCaptureSession, "session");
        Log.e("CameraServer", "Session configure failed");
        this.owner.stopStream(true);
    }

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        P5.i_2.e(cameraCaptureSession, "session");
        Log.d("CameraServer", "CaptureSession onConfigured");
        CameraServer cameraServer = this.owner;
        // Published before streamLock is taken, so it is set even if request setup later fails.
        cameraServer.captureSession = cameraCaptureSession;
        ReentrantLock reentrantLock = cameraServer.streamLock;
        try {
            reentrantLock.lock();
            try {
                ImageReader imageReader = this.reader;
                // A null reader gives a null surface, and listOf(null) then passes a one-entry
                // list holding null as the target list.
                Surface surface = imageReader != null ? imageReader.getSurface() : null;
                CameraManager cameraManager = (CameraManager) cameraServer.eventQueue.getValue();
                CameraDevice cameraDevice = cameraServer.cameraDevice;
                // cameraDevice and inputSurface must already be set on the server; each is passed
                // to P5.i_2.b before use.
                P5.i_2.b(cameraDevice);
                String str = this.cameraId;
                Surface inputSurface = cameraServer.inputSurface;
                P5.i_2.b(inputSurface);
                CaptureRequest.Builder builder = cameraServer.requestBuilder = cameraServer.buildCaptureRequest(cameraManager, cameraDevice, str, inputSurface, this.requestTemplate, kotlin.collections.CollectionsKt.listOf(surface));
                // When applyPendingControls returns true, the builder is left stored and no
                // request is submitted here.
                if (!cameraServer.applyPendingControls()) {
                    CaptureRequest captureRequest = builder.build();
                    P5.i_2.d(captureRequest, "build(...)");
                    Log.i("CameraServer", "Applying initial repeating request: " + CameraServer.describeRequest(captureRequest));
                    cameraCaptureSession.setRepeatingRequest(captureRequest, cameraServer.captureCallback, cameraServer.backgroundHandler);
                }
            } finally {
                // Unlocking in the inner finally means the outer catch, and its stopStream(true),
                // runs after streamLock is released.
                reentrantLock.unlock();
            }
        } catch (Exception e) {
            Log.e("CameraServer", "onConfigured Exception", e);
            cameraServer.stopStream(true);
        }
    }
}
