/*
 * Coroutine body bound to one MainFragment. When run, it sets the fragment's view model to not
 * initialized, then passes the fragment's N() result to b_2.K and returns Unit. invoke creates a
 * new instance for the given scope and runs it at once.
 */
package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment;

import kotlin.coroutines.Continuation;
import app.core.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.device2.UsbDeviceViewModel;
import kotlin.jvm.functions.Function2;
import app.suspend.SuspendLambda;
import app.functions.SuspendFunction2;

public final class MainFragmentCleanupContinuation extends SuspendLambda implements SuspendFunction2 {
    public final MainFragment fragment;

    public MainFragmentCleanupContinuation(MainFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MainFragmentCleanupContinuation) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation m(Continuation completion, Object value) {
        // The value argument, the scope, is dropped because the body uses only the fragment.
        return new MainFragmentCleanupContinuation(fragment, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.e(result);
        UsbDeviceViewModel vm = fragment.viewModel;
        // The view model field may be null, in which case only the b_2.K step runs.
        if (vm != null) {
            // The device left the screen, so it counts as not authenticated any more.
            vm.setInitialized(false);
        }
        android.support.v4.media.session.b_2.K(fragment.N());
        return Unit.INSTANCE;
    }
}
