/*
 * Several unrelated one-argument callbacks share this single Function1, and the mode given to the
 * constructor picks which one invoke runs. Each mode reads the target and extra fields as the
 * types it expects, so a mode paired with the wrong objects fails with a ClassCastException only
 * when invoke runs. Modes 0, 2 and 4 react to a clicked View. Modes 1 and 3 clear a remembered
 * coroutine Job, and 5 and 9 unregister or remove a callback. Modes 6 to 8 take a byte array and
 * return a p4.b_2 status instead of Unit.
 */
package app.auth;

import app.auth2.ConnectTimeoutCoroutine;
import app.auth2.DeviceHomeFragment;
import app.auth2.PasswordVerifyContinuation;

import app.device2.AudioDeviceListener;
import app.device2.SessionHandle;
import app.device2.UsbDeviceSession;
import app.device2.UsbDeviceViewModel;

import app.ui.binding.DeviceHomeBinding;

import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.ui.WebChatActivity;
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment;
import com.fennetix.elvilio.client.app.ui.fragment.PasswordLoginFragment;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.Inflater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ActionFunction implements Function1 {
    /**
     * Selects the branch in invoke; any value other than 0 to 9 falls to the default branch, which
     * calls f(null) on a p7.d_2 target.
     */
    public final int mode;
    /**
     * Receiver of the action, typed by mode: for example ClientAppMainActivity for 0, AudioManager
     * for 5 and a d3.m_2 for 6.
     */
    public final Object target;
    /**
     * Second captured object, also typed by mode: a PopupWindow for 0, a Job for 1 and 3, a
     * Ref.BooleanRef for 7 and a TimeUnit for 8.
     */
    public final Object extra;

    /**
     * Stores the values without checking them; casting happens only in the branch that invoke
     * selects.
     */
    public ActionFunction(Object target, int mode, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        try {
            // These are the starting statuses for the byte-array modes: result stays
            // CONTENT_INVALID unless a later step replaces it.
            p4.b_2 result = p4.b_2.CONTENT_INVALID;
            p4.b_2 succeeded = p4.b_2.SUCCEEDED;
            Unit unit = Unit.INSTANCE;
            Object target = this.target;
            Object extra = this.extra;
            switch (this.mode) {
                case 0: {
                    View view = (View) arg;
                    Intrinsics.checkNotNullParameter(view, "it");
                    d3.f_2.a(ClientAppMainActivity.TAG, "Standalone mode selected");
                    ClientAppMainActivity activity = (ClientAppMainActivity) target;
                    UsbDeviceViewModel viewModel = activity.viewModel;
                    // viewModel is a late-initialised property, so reaching this point before it
                    // is set throws UninitializedPropertyAccessException instead of a
                    // NullPointerException.
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    UsbDeviceSession session = viewModel.session;
                    // Any open USB session handle is released before the popup closes and
                    // standalone mode starts; a missing session or handle is skipped.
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
                    // Clears the stored job only if it is still the job this callback was built
                    // with, so a newer job stored in the meantime is kept.
                    if (activity.activeJob == (kotlinx.coroutines.Job) extra) {
                        activity.activeJob = null;
                    }
                    return unit;
                }
                case 2: {
                    Intrinsics.checkNotNullParameter((View) arg, "it");
                    DeviceHomeFragment fragment = (DeviceHomeFragment) target;
                    fragment.panelOpened = true;
                    // The flag starts true and goes to ConnectTimeoutCoroutine together with the
                    // layout, so the coroutine can read and change it after this click returns.
                    Ref.BooleanRef flag = new Ref.BooleanRef();
                    flag.element = true;
                    ConstraintLayout layout = (ConstraintLayout) extra;
                    layout.setVisibility(View.VISIBLE);
                    DeviceHomeBinding binding = fragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ConstraintLayout) binding.defaultLayout).setVisibility(View.GONE);
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(fragment);
                    // Runs on the IO dispatcher inside the fragment's lifecycle scope, so the
                    // coroutine is cancelled when that lifecycle is destroyed.
                    kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ConnectTimeoutCoroutine(fragment, flag, layout, null));
                    return unit;
                }
                case 3: {
                    MainFragment fragment = (MainFragment) target;
                    if (fragment.activeJob == (kotlinx.coroutines.Job) extra) {
                        fragment.activeJob = null;
                    }
                    return unit;
                }
                case 4: {
                    Intrinsics.checkNotNullParameter((View) arg, "it");
                    PasswordLoginFragment fragment = (PasswordLoginFragment) target;
                    View edPassword = fragment.edPassword;
                    if (edPassword == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("edPassword");
                        throw null;
                    }
                    // A click starts verification only while the password field is enabled; while
                    // it is disabled, the click does nothing.
                    if (edPassword.isEnabled()) {
                        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PasswordVerifyContinuation(fragment, (ImageView) extra, null));
                    }
                    return unit;
                }
                case 5:
                    ((AudioManager) target).unregisterAudioDeviceCallback((AudioDeviceListener) extra);
                    return unit;
                case 6: {
                    // The whole chunk is inflated with the decoder's Inflater h and scratch buffer
                    // i, and the decompressed bytes then go to the handler, whose p4.b_2 result is
                    // returned.
                    d3.m_2 decoder = (d3.m_2) target;
                    Function1 handler = (Function1) extra;
                    byte[] bs = (byte[]) arg;
                    Intrinsics.checkNotNullParameter(bs, "it");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    try {
                        // input that fails to inflate is reported as CONTENT_INVALID
                        boolean inflated = false;
                        try {
                            Inflater inflater = decoder.h;
                            byte[] buffer = decoder.i;
                            inflater.setInput(bs);
                            // Output is drained until the inflater asks for more input. The
                            // Inflater is not reset here, so its stream state carries over to the
                            // next call.
                            while (true) {
                                Inflater current = decoder.h;
                                if (current.needsInput()) {
                                    break;
                                }
                                // Only the byte count reported by inflate is copied out of the
                                // shared buffer.
                                stream.write(buffer, 0, current.inflate(buffer, 0, buffer.length));
                            }
                            inflated = true;
                        } catch (Exception e) {
                        }
                        // The handler runs only when the loop finished without an exception.
                        if (inflated) {
                            byte[] bytes = stream.toByteArray();
                            Intrinsics.checkNotNullExpressionValue(bytes, "toByteArray(...)");
                            result = (p4.b_2) handler.invoke(bytes);
                        }
                    } catch (Throwable th) {
                        // The stream is closed with the original throwable attached, and that
                        // throwable then propagates.
                        try {
                            throw th;
                        } finally {
                            kotlin.io.CloseableKt.closeFinally(stream, th);
                        }
                    }
                    kotlin.io.CloseableKt.closeFinally(stream, null);
                    return result;
                }
                case 7: {
                    // The bytes go to the b method of the target's h field, the shared BooleanRef
                    // is set to true, and the result is SUCCEEDED whatever happens inside that
                    // call.
                    byte[] bs = (byte[]) arg;
                    Intrinsics.checkNotNullParameter(bs, "it");
                    ((d3.n_2) target).h.b(bs);
                    ((Ref.BooleanRef) extra).element = true;
                    return succeeded;
                }
                case 8: {
                    A7.P_2 source = (A7.P_2) target;
                    TimeUnit unit2 = (TimeUnit) extra;
                    byte[] bs = (byte[]) arg;
                    Intrinsics.checkNotNullParameter(bs, "bytes");
                    try {
                        if (false) {
                            throw (f4.a) null;
                        }
                        // The i field of the source turns the bytes into a list, and the Function1
                        // held in j_2 sends that list and returns a CompletableResultCode.
                        List list = ((f4.c_2) source.i).a(bs);
                        Function1 sender = (Function1) source.j_2;
                        Intrinsics.checkNotNull(list);
                        io.opentelemetry.sdk.common.CompletableResultCode future = (io.opentelemetry.sdk.common.CompletableResultCode) sender.invoke(list);
                        // waits up to 10 units for the decoded messages to be handled
                        future.join(10L, unit2);
                        // isSuccess is false both for a failed result and for one still unfinished
                        // when the wait runs out, so a timeout also gives TRY_LATER.
                        if (future.isSuccess()) {
                            result = succeeded;
                        } else {
                            result = p4.b_2.TRY_LATER;
                        }
                    } catch (f4.a ignored) {
                    }
                    return result;
                }
                case 9:
                    ((i7.d_2) target).i.removeCallbacks((F.c_2) extra);
                    return unit;
                default:
                    ((p7.d_2) target).f(null);
                    return unit;
            }
        } catch (Throwable th) {
            // Every branch sits inside this try, so any throwable, including checked ones, can
            // leave invoke even though it declares none.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
