/*
 * Coroutine block that launches ViewModelStateCollector for a ClientAppMainActivity in the scope
 * it receives, then completes at once. j makes a new instance per run through create, which keeps
 * the scope.
 */
package app.auth;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class MainActivityRefreshTask extends G5.j implements O5.c_2 {

    public MainActivityRefreshTask(ClientAppMainActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    public final ClientAppMainActivity activity;
    public Object scope;

    @Override
    public final Object j(Object arg, Object continuation) {
        return ((MainActivityRefreshTask) create((kotlinx.coroutines.CoroutineScope) arg, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object arg, kotlin.coroutines.Continuation continuation) {
        MainActivityRefreshTask appLaunchSplashFlow0 = new MainActivityRefreshTask(activity, continuation);
        appLaunchSplashFlow0.scope = arg;
        return appLaunchSplashFlow0;
    }

    @Override
    public final Object p(Object arg) {
        z5.a.e(arg);
        // No extra context is given, so the collector inherits the scope's dispatcher and job and
        // stops when that scope is cancelled.
        kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ViewModelStateCollector(activity, null));
        return z5.F_2.a;
    }
}
