/*
 * Coroutine body that, given a CoroutineScope, launches a FloatingButtonVisibilityCoroutine for
 * the same fragment in that scope. It attaches a MainFragmentCompletionHandler of kind 1 to the
 * returned job. invoke creates a fresh instance holding the scope and runs it at once, returning
 * Unit.
 */
package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment;

import kotlin.coroutines.Continuation;
import app.core.ResultKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlin.jvm.functions.Function2;
import app.suspend.SuspendLambda;
import app.functions.SuspendFunction2;

public final class MainFragmentLaunchContinuation2 extends SuspendLambda implements SuspendFunction2 {
    public Object scope;
    public final MainFragment fragment;

    public MainFragmentLaunchContinuation2(MainFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MainFragmentLaunchContinuation2) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation m(Continuation completion, Object value) {
        MainFragmentLaunchContinuation2 cont = new MainFragmentLaunchContinuation2(fragment, completion);
        // The scope is kept on the new instance because invokeSuspend reads it from this field,
        // not from its own parameter.
        cont.scope = value;
        return cont;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.e(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        // EmptyCoroutineContext adds nothing, so the child job takes the scope's context. The
        // completion handler runs when that job ends, whether it completes, is cancelled or fails.
        BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new FloatingButtonVisibilityCoroutine(fragment, null))
                .invokeOnCompletion(new MainFragmentCompletionHandler(fragment, 1));
        return Unit.INSTANCE;
    }
}
