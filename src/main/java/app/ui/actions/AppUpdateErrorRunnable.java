/*
 * Shows an error toast on the update screen that ends with the message of the stored exception.
 * Kind 0 uses one fixed prefix, and every other kind uses a second prefix. The error must not be
 * null, because run reads its message.
 */
package app.ui.actions;

import android.widget.Toast;

import com.fennetix.elvilio.client.app.ui.AppUpdateActivity;

public final class AppUpdateErrorRunnable implements Runnable {
    public final int kind;
    public final AppUpdateActivity activity;
    public final Exception error;

    public AppUpdateErrorRunnable(AppUpdateActivity activity, Exception error, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        AppUpdateActivity activity = this.activity;
        Throwable error = this.error;
        switch (kind) {
            case 0: {
                Toast.makeText(activity, "\u5b89\u88c5\u5931\u8d25: " + error.getMessage(), 0).show();
                return;
            }
            default: {
                Toast.makeText(activity, "\u89e3\u538b\u5931\u8d25\uff1a" + error.getMessage(), 0).show();
                return;
            }
        }
    }
}
