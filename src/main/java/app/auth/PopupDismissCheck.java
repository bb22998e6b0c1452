/*
 * Suspend lambda that checks whether a given popup and key still match the activity's running
 * countdown and returns the answer as a Boolean. invoke casts its argument to String, then builds
 * a fresh copy through create that keeps the activity, popup and key and records that string. The
 * copy is evaluated once without suspending.
 */
package app.auth;

import android.widget.PopupWindow;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class PopupDismissCheck extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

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
    public final Object invoke(Object arg, Object continuation) {
        return ((PopupDismissCheck) create((String) arg, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object arg, kotlin.coroutines.Continuation continuation) {
        PopupDismissCheck appLaunchSplashFlow2 = new PopupDismissCheck(activity, popup, key, continuation);
        appLaunchSplashFlow2.value = arg;
        return appLaunchSplashFlow2;
    }

    @Override
    public final Object invokeSuspend(Object arg) {
        kotlin.ResultKt.throwOnFailure(arg);
        // popup is compared by reference, so a newer PopupWindow gives false even with the same
        // key. areEqual treats two null keys as equal.
        String currentKey = (String) this.value;
        // True only while the countdown runs on this same popup for this key.
        return activity.countdownActive && activity.popupWindow == popup && kotlin.jvm.internal.Intrinsics.areEqual(currentKey, key);
    }
}
