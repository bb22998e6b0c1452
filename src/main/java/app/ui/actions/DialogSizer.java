/*
 * Sizes and styles a dialog's window once it is shown. The window gets a transparent background
 * and a 0.6 dim behind it. Its width is whichever is smaller, 361dp or the screen width minus
 * 32dp, and its height wraps the content.
 */
package app.ui.actions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.fennetix.elvilio.client.app.ui.WebChatActivity;

public final class DialogSizer implements DialogInterface.OnShowListener {
    public final Dialog dialog;
    public final WebChatActivity activity;

    public DialogSizer(Dialog dialog, WebChatActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Window window = dialog.getWindow();
        // A dialog without a window is left as it is.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // dim the content behind the dialog
            window.addFlags(2);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = 0.6F;
            window.setAttributes(attributes);
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            float density = displayMetrics.density;
            // at most 361dp wide, and keep a 16dp margin on each side
            int maxWidth = (int) (361 * density);
            int availableWidth = displayMetrics.widthPixels - (int) (32 * density);
            // For example, at density 2 on a 1080px screen the width is 722px, the smaller of 722
            // and 1016, while on a 600px screen it is 536px. The -2 is WRAP_CONTENT.
            window.setLayout(availableWidth <= maxWidth ? availableWidth : maxWidth, -2);
        }
    }
}
