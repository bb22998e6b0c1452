/*
 * Starts four watchers over a WebChatActivity (status, progress, balance and events), each handed
 * to the same h7.w_2.q call in one scope. run does this directly with the scope passed to the
 * constructor. j instead makes a fresh instance through create, which stores the scope, and runs
 * the body there. p returns right after the four calls.
 */
package app.ui.actions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import com.fennetix.elvilio.client.app.ui.WebChatActivity;

public final class WebChatLaunchCoroutine extends G5.j implements O5.c_2 {
    /**
     * Must hold a CoroutineScope before p runs. The scope constructor and create both set it, but
     * the Continuation constructor alone leaves it null.
     */
    public Object scope;
    public final WebChatActivity activity;

    /** The form the started-state task runs it in: in the scope given, at once (run). */
    public WebChatLaunchCoroutine(WebChatActivity activity, CoroutineScope scope) {
        this(activity, (Continuation) null);
        this.scope = scope;
    }

    /** Starts the four watchers in the scope given and returns at once. */
    public final Object run() {
        return p(Unit.INSTANCE);
    }

    public WebChatLaunchCoroutine(WebChatActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Object j(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        WebChatLaunchCoroutine coroutine = (WebChatLaunchCoroutine) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.p(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        WebChatLaunchCoroutine coroutine = new WebChatLaunchCoroutine(activity, completion);
        // The scope arrives as the value argument and is kept on the new instance, which is how
        // j's scope reaches p.
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        WebChatActivity activity = this.activity;
        // start the four watchers side by side in this scope
        h7.w_2.q(scope, null, null, new StatusWatchCoroutine(activity, null), 3);
        h7.w_2.q(scope, null, null, new ProgressWatchCoroutine(activity, null), 3);
        h7.w_2.q(scope, null, null, new BalanceWatchCoroutine(activity, null), 3);
        h7.w_2.q(scope, null, null, new EventWatchCoroutine(activity, null), 3);
        return z5.F_2.a;
    }
}
