package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * The QR scanner's camera choice (QRScanUtil): the scan intent asks for the phone's back camera by
 * its id (SCAN_CAMERA_ID). The caller initialises it with the host activity and hands it the
 * camera manager before asking for the id.
 */
public final class ThemeAttributes {
    /** The camera manager findCameraId looks through; set by the caller after init. */
    public static CameraManager cameraManager;
    /** The application context of the last scan. */
    public static Context appContext;

    private ThemeAttributes() {
    }

    /** Starts a camera lookup for a scan launched from [context]; the camera manager is set after. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        cameraManager = null;
    }

    /**
     * The id of the first back-facing camera, or -1 when there is none, no camera manager was set
     * or the camera service fails.
     */
    public static int findCameraId() {
        CameraManager manager = cameraManager;
        if (manager == null) {
            return -1;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    return Integer.parseInt(id);
                }
            }
        } catch (CameraAccessException | NumberFormatException e) {
            return -1;
        }
        return -1;
    }
}
