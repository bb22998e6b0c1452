package app.ui.actions;

import android.view.View;

import com.fennetix.elvilio.client.app.ui.WebViewActivity;

/**
 * The web page viewer's retry button (kind 1): the page is loaded again; PageLoadClient clears the
 * failure flags, restarts the timeout and hides the error panel once it loads.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final WebViewActivity activity;

    public ActivityClickListener(WebViewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.binding.webView.reload();
    }
}
