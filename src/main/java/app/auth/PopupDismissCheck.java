/*
 * Coroutine block that takes a string and answers whether a ClientAppMainActivity is still showing
 * a given popup's countdown for a given key. Each call goes through create, which copies the
 * activity, popup and key into a new instance and stores the received string for p to compare.
 */
package app.auth;

import android.widget.PopupWindow;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class PopupDismissCheck extends G5.j implements O5.c_2 {

    public PopupDismissCheck(ClientAppMainActivity activity, PopupWindow popupWindow, String key, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.popup = popupWindow;
        this.key = key;
    }

    public final ClientAppMainActivity activity;
    public final PopupWindow popup;
    public final String key;
    public Object value;

    @Override
    public final Object j(Object arg, Object continuation) {
        return ((PopupDismissCheck) create((String) arg, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object arg, kotlin.coroutines.Continuation continuation) {
        PopupDismissCheck appLaunchSplashFlow2 = new PopupDismissCheck(activity, popup, key, continuation);
        appLaunchSplashFlow2.value = arg;
        return appLaunchSplashFlow2;
    }

    @Override
    public final Object p(Object arg) {
        z5.a.e(arg);
        // The popup is matched by reference, so if the activity has since shown a new PopupWindow,
        // the result is false even when the key is the same.
        String currentKey = (String) this.value;
        // True only while the countdown runs on this same popup for this key.
        return activity.countdownActive && activity.popupWindow == popup && P5.i_2.a(currentKey, key);
    }
}
