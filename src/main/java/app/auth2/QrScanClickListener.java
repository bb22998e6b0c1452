/*
 * Click listener for the restore-key screen. Kind 0 navigates up through the fragment's
 * NavController. Any other kind builds a QR-only scan with IntentIntegrator, using CaptureActivity
 * as the scanning screen. It hands the scan intent to the fragment's request launcher, so the scan
 * result returns through that launcher's callback.
 */
package app.auth2;

import android.hardware.camera2.CameraManager;
import android.util.Log;
import android.view.View;

import app.camera.ThemeAttributes;
import androidx.activity.result.ActivityResultLauncher;
import app.runtime.Intrinsics;
import com.google.zxing.integration.android.IntentIntegrator;
import androidx.navigation.fragment.NavHostFragment;

import com.fennetix.elvilio.client.app.qrcode.CaptureActivity;
import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

public final class QrScanClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final RestoreEnterKeyFragment fragment;

    public QrScanClickListener(RestoreEnterKeyFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                NavHostFragment.findNavController(fragment).navigateUp();
                return;
            }
            default: {
                RestoreEnterKeyFragment fragment = this.fragment;
                ActivityResultLauncher launcher = fragment.getRequestLauncher();
                Intrinsics.e(launcher, "launcher");
                Log.d("QRScanUtil", "scan: \u5f00\u59cb");
                // ThemeAttributes gets its static setup and the system CameraManager here, before
                // findCameraId is called further down.
                ThemeAttributes.init(fragment.N());
                ThemeAttributes.cameraManager = fragment.N().getSystemService(CameraManager.class);
                IntentIntegrator builder = new IntentIntegrator(fragment.g());
                builder.setCaptureActivity(CaptureActivity.class);
                Map extras = builder.getMoreExtras();
                // An empty PROMPT_MESSAGE extra leaves the scanner screen with no prompt text.
                extras.put("PROMPT_MESSAGE", "");
                String[] modes = {"QR_CODE"};
                List<String> scanModes = Arrays.asList(modes);
                builder.setDesiredBarcodeFormats(scanModes);
                int cameraId = ThemeAttributes.findCameraId();
                // A negative id means no camera was found, so SCAN_CAMERA_ID is not put into the
                // extras at all.
                if (cameraId >= 0) {
                    extras.put("SCAN_CAMERA_ID", cameraId);
                }
                Boolean beepEnabled = Boolean.TRUE;
                extras.put("BEEP_ENABLED", beepEnabled);
                launcher.launch(builder.createScanIntent());
                return;
            }
        }
    }
}
