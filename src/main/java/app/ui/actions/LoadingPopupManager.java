package app.ui.actions;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/**
 * The one manager of the main screen's loading popups: popup (popupA) is the loading window, popupB
 * the custom (add-device) window. Companion.getInstance() creates it on first use.
 */
public final class LoadingPopupManager {
    public static final SingletonAccessor Companion = new SingletonAccessor();
    public static volatile LoadingPopupManager instance;

    public PopupWindow popup;
    public PopupWindow popupB;
    /** The discovery state the popups stand for: 0 searching, 1 the device was found. */
    public int state;
    /** A confirm popup a screen shows over the activity (the device home's reset and action popups); null when none. */
    public PopupWindow activityPopup;
    /** The kind of loading the manager stands for while activityPopup shows: -1, none. */
    public int loadingType;

    /** The loading window under the name the main activity reads it by. */
    public PopupWindow getPopupA() {
        return popup;
    }

    public static LoadingPopupManager getInstance() {
        return Companion.getInstance();
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Dismisses every popup still showing and forgets them. */
    public void dismissAll() {
        stopTimer(0);
        stopTimer(1);
        PopupWindow a = this.popup;
        if (a != null && a.isShowing()) {
            a.dismiss();
        }
        this.popup = null;
        PopupWindow b = this.popupB;
        if (b != null && b.isShowing()) {
            b.dismiss();
        }
        this.popupB = null;
    }

    /** How long the searching popup (kind 0) waits for the device before it gives up. */
    public static final long SEARCH_TIMEOUT_MS = 30_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The pending timeout of each loading kind, null when none runs. */
    private final Runnable[] timers = new Runnable[2];

    /**
     * Shows the loading popup over the activity: kind 0 while the device is being looked for, kind 1
     * while it is being verified. The kind 0 popup gives up after SEARCH_TIMEOUT_MS: it closes and
     * runs onTimeout (when given). Nothing is shown for an activity that is finishing.
     */
    public void showLoadingPopWindow(Activity activity, int kind, Function0 onTimeout) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        stopTimer(0);
        stopTimer(1);
        PopupWindow old = this.popup;
        if (old != null && old.isShowing()) {
            old.dismiss();
        }
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(0x99000000);
        panel.addView(new ProgressBar(activity));
        TextView message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        message.setText(kind == 0 ? com.fennetix.elvilio.client.app.R.string.loading_searching_device
                : com.fennetix.elvilio.client.app.R.string.loading_verifying_device);
        panel.addView(message);
        PopupWindow window = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(false);
        this.popup = window;
        this.state = 0;
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (kind == 0) {
            Runnable timeout = () -> {
                timers[0] = null;
                if (popup == window) {
                    if (window.isShowing()) {
                        window.dismiss();
                    }
                    popup = null;
                }
                if (onTimeout != null) {
                    onTimeout.invoke();
                }
            };
            timers[0] = timeout;
            handler.postDelayed(timeout, SEARCH_TIMEOUT_MS);
        }
    }

    /** Stops the timeout of the loading popup of this kind; the popup itself stays. */
    public void stopTimer(int kind) {
        if (kind < 0 || kind >= timers.length) {
            return;
        }
        Runnable timer = timers[kind];
        if (timer != null) {
            handler.removeCallbacks(timer);
            timers[kind] = null;
        }
    }

    /**
     * Shows the add-device popup telling the user to plug the device in; its button closes it and
     * runs action (when given).
     */
    public void showCustomPopWindow(Activity activity, Function0 action) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PopupWindow old = this.popupB;
        if (old != null && old.isShowing()) {
            return;
        }
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(0x99000000);
        TextView message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        message.setText(com.fennetix.elvilio.client.app.R.string.not_detect_usb_device_please_plug_usb_device);
        panel.addView(message);
        Button button = new Button(activity);
        button.setText(android.R.string.ok);
        panel.addView(button);
        PopupWindow window = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        button.setOnClickListener((View v) -> {
            window.dismiss();
            if (popupB == window) {
                popupB = null;
            }
            if (action != null) {
                action.invoke();
            }
        });
        this.popupB = window;
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
