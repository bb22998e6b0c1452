package app.auth;

import app.auth2.ConnectTimeoutCoroutine;
import app.auth2.DeviceHomeFragment;
import app.ui.binding.DeviceHomeBinding;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import com.fennetix.elvilio.client.app.ui.fragment.MainFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * App code of ActionFunction whose screens were written anew in Kotlin with other members, moved out of it as it
 * stood in the first commit: mode 2 opens the device page's panel and starts the connect timeout
 * (DeviceHomeFragment has no panelOpened flag, and its binding is a ListScreenHolder without the default layout
 * this names; the connect step stands as DeviceFragment.connectTimeout), mode 3 clears the main fragment's job once
 * it ends (MainFragment keeps its jobs under other names and clears them itself). No code makes these modes, so
 * this file stays out of the build (build/not-compiling.txt).
 */
final class ActionFunctionLeftOut implements Function1 {
    public final int mode;
    public final Object target;
    public final Object extra;

    ActionFunctionLeftOut(Object target, int mode, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        Object extra = this.extra;
        switch (this.mode) {
                case 2: {
                    Intrinsics.checkNotNullParameter((View) arg, "it");
                    DeviceHomeFragment fragment = (DeviceHomeFragment) target;
                    // The panel is marked open, its layout is shown and the default layout is
                    // hidden before the timeout coroutine starts. The coroutine receives the flag,
                    // which starts at true.
                    fragment.panelOpened = true;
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
                    h7.w_2.q(scope, o7.e_2.i, null, new ConnectTimeoutCoroutine(fragment, flag, layout, null), 2);
                    return unit;
                }
                case 3: {
                    MainFragment fragment = (MainFragment) target;
                    // This uses the same identity check as mode 1, so a newer job is never
                    // cleared.
                    if (fragment.activeJob == (h7.n0_2) extra) {
                        fragment.activeJob = null;
                    }
                    return unit;
                }
        }
        return unit;
    }
}
