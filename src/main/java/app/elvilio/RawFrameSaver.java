package app.elvilio;

import android.media.Image;
import android.media.ImageReader;
import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Saves at most one raw debug frame per shared flag; every later image is only drained and closed.
 */
public final class RawFrameSaver implements ImageReader.OnImageAvailableListener {
    public final AtomicBoolean f$0;
    public final CameraServer f$1;
    public final File f$2;

    public RawFrameSaver(AtomicBoolean atomicBoolean, CameraServer cameraController, File file) {
        this.f$0 = atomicBoolean;
        this.f$1 = cameraController;
        this.f$2 = file;
    }

    @Override // android.media.ImageReader.OnImageAvailableListener
    public final void onImageAvailable(ImageReader imageReader) {
        AtomicBoolean atomicBoolean = this.f$0;
        CameraServer cameraController = this.f$1;
        File file = this.f$2;
        // Takes only the newest image and drops older queued ones. Null means no image is ready.
        Image imageAcquireLatestImage = imageReader.acquireLatestImage();
        if (imageAcquireLatestImage == null) {
            return;
        }
        try {
            try {
                // compareAndSet lets exactly one callback claim the save, even across threads. The
                // flag is set before saving, so a failed save is never retried.
                if (atomicBoolean.compareAndSet(false, true)) {
                    cameraController.getClass();
                    if (CameraServer.saveRawDebugFrame(imageAcquireLatestImage, file)) {
                        Log.i("CameraServer", "Saved client raw debug frame path=" + file.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                Log.e("CameraServer", "Failed to handle raw debug frame", e);
            }
        } finally {
            // Every acquired image is closed whether it was saved or not, so the reader keeps free
            // buffers.
            imageAcquireLatestImage.close();
        }
    }
}
