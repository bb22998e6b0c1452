package app.ui.actions;

import com.fennetix.elvilio.client.app.ui.WebChatActivity;

/**
 * Starts four watcher coroutines and returns at once, without waiting for them.
 */
public final class WebChatLaunchCoroutine extends G5.j implements O5.c_2 {
    public Object scope;
    public final WebChatActivity activity;

    public WebChatLaunchCoroutine(WebChatActivity activity, E5.d_2 completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public final Object j(Object scope, Object completion) {
        h7.u_2 coroutineScope = (h7.u_2) scope;
        WebChatLaunchCoroutine coroutine = (WebChatLaunchCoroutine) m((E5.d_2) completion, coroutineScope);
        z5.F_2 unit = z5.F_2.a;
        coroutine.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 completion, Object scope) {
        WebChatLaunchCoroutine coroutine = new WebChatLaunchCoroutine(activity, completion);
        // The scope is stored so that p can launch the watchers in it. A new instance has no scope
        // until m sets one.
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object p(Object result) {
        // z5.a.e(result) runs before any watcher is launched.
        z5.a.e(result);
        h7.u_2 scope = (h7.u_2) this.scope;
        WebChatActivity activity = this.activity;
        // start the four watchers side by side in this scope
        h7.w_2.q(scope, null, null, new StatusWatchCoroutine(activity, null), 3);
        h7.w_2.q(scope, null, null, new ProgressWatchCoroutine(activity, null), 3);
        h7.w_2.q(scope, null, null, new BalanceWatchCoroutine(activity, null), 3);
        h7.w_2.q(scope, null, null, new EventWatchCoroutine(activity, null), 3);
        return z5.F_2.a;
    }
}
