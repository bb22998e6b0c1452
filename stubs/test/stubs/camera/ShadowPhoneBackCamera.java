package stubs.camera;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stand-in for the phone's back camera under the older camera API (android.hardware.Camera), which the QR scanner
 * (zxing-android-embedded) opens and Robolectric leaves without cameras: one back camera (its flash modes as
 * Robolectric's camera parameters give them), printing the flash's changes as the phone's light shows them. It
 * captures no frames (Robolectric's camera draws nothing): the scanner's live preview stays empty.
 */
@Implements(Camera.class)
public class ShadowPhoneBackCamera extends ShadowCamera {
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;

    @Implementation
    protected static int getNumberOfCameras() {
        return 1;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
    }

    @Implementation
    @Override
    protected void setParameters(Camera.Parameters parameters) {
        String mode = parameters.getFlashMode();
        if (mode != null && !mode.equals(flashMode)) {
            flashMode = mode;
            boolean lit = mode.equals(Camera.Parameters.FLASH_MODE_TORCH) || mode.equals(Camera.Parameters.FLASH_MODE_ON);
            System.out.println("Phone torch: " + (lit ? "on" : "off"));
        }
        super.setParameters(parameters);
    }
}
