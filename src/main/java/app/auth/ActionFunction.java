/*
 * Bundles several unrelated one-argument callbacks into one Function1. The mode picks the branch,
 * and target and extra are cast to whatever types that branch needs. Mode 0 handles a click on the
 * main activity: it releases the current device session's handle, dismisses the popup held in
 * extra and starts standalone mode. Mode 1 clears a web chat activity's stored job, mode 4
 * launches password verification on a fragment's lifecycle scope, and mode 5 unregisters an audio
 * device callback. Every other mode returns Unit without acting.
 */
package app.auth;

import app.auth2.PasswordVerifyContinuation;

import app.device2.AudioDeviceListener;
import app.device2.SessionHandle;
import app.device2.UsbDeviceSession;
import app.device2.UsbDeviceViewModel;

import app.telemetry.TelemetryLogger;

import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.lifecycle.LifecycleOwnerKt;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ui.WebChatActivity;
import com.fennetix.elvilio.client.app.ui.fragment.PasswordLoginFragment;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActionFunction implements Function1 {
    /**
     * Selects the branch in invoke; target and extra must match the types that branch casts them
     * to, or invoke fails with ClassCastException.
     */
    public final int mode;
    public final Object target;
    public final Object extra;

    /**
     * Arguments come in the order target, mode, extra, which differs from the field order.
     */
    public ActionFunction(Object target, int mode, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        try {
            Unit unit = Unit.INSTANCE;
            Object target = this.target;
            Object extra = this.extra;
            switch (this.mode) {
                case 0: {
                    View view = (View) arg;
                    Intrinsics.checkNotNullParameter(view, "it");
                    TelemetryLogger.logInfo(ClientAppMainActivity.TAG, "Standalone mode selected");
                    ClientAppMainActivity activity = (ClientAppMainActivity) target;
                    UsbDeviceViewModel viewModel = activity.viewModel;
                    // A null viewModel means the property was never set and raises
                    // UninitializedPropertyAccessException; the following throw null is never
                    // reached and only ends the flow for the compiler.
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    UsbDeviceSession session = viewModel.currentDevice;
                    // With no current session or no handle, the release is skipped but the popup
                    // is still dismissed and standalone mode still starts.
                    if (session != null) {
                        SessionHandle handle = session.handle;
                        if (handle != null) {
                            handle.release();
                        }
                    }
                    ((PopupWindow) extra).dismiss();
                    activity.startStandaloneMode();
                    return unit;
                }
                case 1: {
                    WebChatActivity activity = (WebChatActivity) target;
                    // Reference comparison: the field is cleared only while it still holds this
                    // exact job, so a different job stored later is left in place.
                    if (activity.activeJob == (kotlinx.coroutines.Job) extra) {
                        activity.activeJob = null;
                    }
                    return unit;
                }
                case 4: {
                    // The view argument is only checked for null; the fragment and the ImageView
                    // in extra drive the work.
                    Intrinsics.checkNotNullParameter((View) arg, "it");
                    PasswordLoginFragment fragment = (PasswordLoginFragment) target;
                    View edPassword = fragment.edPassword;
                    if (edPassword == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("edPassword");
                        throw null;
                    }
                    // Verification is launched only while the password field is enabled, so a
                    // click while it is disabled does nothing.
                    if (edPassword.isEnabled()) {
                        h7.w_2.q(LifecycleOwnerKt.getLifecycleScope(fragment), null, null,
                                new PasswordVerifyContinuation(fragment, (ImageView) extra, null), 3);
                    }
                    return unit;
                }
                // The argument is ignored here; extra must be the listener that was registered on
                // this AudioManager.
                case 5:
                    ((AudioManager) target).unregisterAudioDeviceCallback((AudioDeviceListener) extra);
                    return unit;
            }
            // Modes 6 and up were library code, now in ActionFunctionLibraryKinds; modes 2 and 3, whose screens
            // were written anew, stand in ActionFunctionLeftOut. Here they do nothing.
            return unit;
        } catch (Throwable th) {
            // Throwables leave unchanged, with no wrapping; only the declared signature is
            // bypassed.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The cast is unchecked and erased at runtime, so the original throwable is thrown as is
        // and the method never returns normally.
        throw (T) th;
    }
}
