/*
 * Turns a view click in WebChatActivity into one of ten actions, chosen by the kind code fixed at
 * construction. invoke forwards to k, which switches on kind and calls one static handler. Each
 * handler acts on the activity, its binding or its desktopBridge, and returns z5.F_2.a. Kinds 1
 * and 8 do the same pause-and-open-main work. Any kind outside 0 to 9 falls back to the info
 * dialog, as kind 2 does.
 */
package app.ui.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import android.os.Build;
import android.view.View;

import app.callbacks.JobCompletionHandler;

import com.fennetix.elvilio.client.app.ui.WebChatActivity;

public final class WebChatActionHandler implements Function1 {
    public final int kind;
    public final WebChatActivity activity;

    public WebChatActionHandler(WebChatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        return k(arg);
    }

    public final Object k(Object arg) {
        Object result;
        switch (kind) {
            // A non-null argument that is not a View throws ClassCastException here, even though
            // no handler reads the view.
            case 0 -> result = WebChatActionHandler.onClose(activity, (View) arg);
            case 1 -> result = WebChatActionHandler.onPause(activity, (View) arg);
            case 2 -> result = WebChatActionHandler.onShowInfo(activity, (View) arg);
            case 3 -> result = WebChatActionHandler.onResumeTask(activity, (View) arg);
            case 4 -> result = WebChatActionHandler.onCancel(activity, (View) arg);
            case 5 -> result = WebChatActionHandler.onToggleOverlay(activity, (View) arg);
            case 6 -> result = WebChatActionHandler.onStatusClick(activity, (View) arg);
            case 7 -> result = WebChatActionHandler.onCreditClick(activity, (View) arg);
            case 8 -> result = WebChatActionHandler.onPauseShortcut(activity, (View) arg);
            case 9 -> result = WebChatActionHandler.onResetWebView(activity, (View) arg);
            default -> result = WebChatActionHandler.onShowInfo(activity, (View) arg);
        }
        return (Object) result;
    }

    private static final Unit onClose(WebChatActivity activity, View view) {
        activity.finish();
        return z5.F_2.a;
    }

    private static final Unit onPause(WebChatActivity activity, View view) {
        activity.desktopBridge.pauseTask();
        activity.openMainActivity();
        return z5.F_2.a;
    }

    private static final Unit onResetWebView(WebChatActivity activity, View view) {
        activity.resetWebView();
        return z5.F_2.a;
    }

    private static final Unit onShowInfo(WebChatActivity activity, View view) {
        activity.showInfoDialog();
        return z5.F_2.a;
    }

    private static final Unit onResumeTask(WebChatActivity activity, View view) {
        activity.desktopBridge.resumeTask();
        return z5.F_2.a;
    }

    private static final Unit onToggleOverlay(WebChatActivity activity, View view) {
        // A second toggle while the overlay is up goes through resetWebView rather than undoing
        // the steps below one by one.
        if (activity.overlayActive) {
            activity.resetWebView();
        } else {
            activity.overlayActive = true;
            // 8 is View.GONE and 0 is View.VISIBLE, so the content panel is swapped out for the
            // overlay panel.
            activity.binding.contentPanel.setVisibility(8);
            activity.binding.overlayPanel.setVisibility(0);
            activity.binding.menuButton.setSelected(true);
            activity.refreshOverlay();
            activity.requestBlurCapture();
            // On Android 12+ a single background job keeps the blur up to date
            if (Build.VERSION.SDK_INT >= 31 && activity.blurJob == null) {
                kotlinx.coroutines.Job job = h7.w_2.q(androidx.lifecycle.X_2.e(activity), null, null, new BlurRefreshCoroutine(activity, null), 3);
                activity.blurJob = job;
                job.invokeOnCompletion(new JobCompletionHandler(activity, 1, job));
            }
        }
        return z5.F_2.a;
    }

    private static final Unit onStatusClick(WebChatActivity activity, View view) {
        GatewayIssue status = activity.currentStatus;
        int index;
        if (status == null) {
            index = -1;
        } else {
            // The switch map turns the status ordinal into a case number, and a null status
            // becomes -1. Only cases 1 and 2 open the main activity; any other status makes the
            // click do nothing.
            index = GatewayIssueSwitchMap.CASES[status.ordinal()];
        }
        if (index == 1 || index == 2) {
            activity.openMainActivity();
        }
        return z5.F_2.a;
    }

    private static final Unit onPauseShortcut(WebChatActivity activity, View view) {
        activity.desktopBridge.pauseTask();
        activity.openMainActivity();
        return z5.F_2.a;
    }

    private static final Unit onCancel(WebChatActivity activity, View view) {
        // resetStatus runs only when sendCommand reports true, so a cancel that was not sent
        // leaves the current status untouched.
        if (activity.desktopBridge.sendCommand("gui:cancel")) {
            activity.desktopBridge.resetStatus();
        }
        return z5.F_2.a;
    }

    private static final Unit onCreditClick(WebChatActivity activity, View view) {
        // Only a CREDIT_LOW status marks the warning as shown and calls updateStatusBanner; under
        // any other status the click changes nothing.
        if (activity.currentStatus == GatewayIssue.CREDIT_LOW) {
            activity.creditWarningShown = true;
            activity.updateStatusBanner();
        }
        return z5.F_2.a;
    }
}
