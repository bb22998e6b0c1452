package app.auth;

import android.content.DialogInterface;

import app.capture.CaptureManager;

/**
 * Library code that R8 merged into DialogClickListener2, moved out of it as it stood in the first commit: the
 * default kind is zxing-android-embedded's CaptureManager dialog button, which finishes the capture activity. No
 * app code makes a DialogClickListener2 of that kind (the app's are 0 to 3), and it names the library's
 * CaptureManager under an invented package, so this file stays out of the build (build/not-compiling.txt).
 */
final class DialogClickListener2LibraryKinds implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    DialogClickListener2LibraryKinds(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            default:
                ((CaptureManager) target).activity.finish();
                break;
        }
    }
}
