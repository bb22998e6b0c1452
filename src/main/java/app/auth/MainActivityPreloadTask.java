/*
 * Coroutine block that starts ViewModelObserver for a ClientAppMainActivity inside the scope it is
 * run in and returns without waiting. Each run goes through create, which stores that scope in a
 * new instance.
 */
package app.auth;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class MainActivityPreloadTask extends G5.j implements O5.c_2 {

    public MainActivityPreloadTask(ClientAppMainActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    public final ClientAppMainActivity activity;
    public Object scope;

    @Override
    public final Object j(Object arg, Object continuation) {
        return ((MainActivityPreloadTask) create((kotlinx.coroutines.CoroutineScope) arg, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object arg, kotlin.coroutines.Continuation continuation) {
        MainActivityPreloadTask appLaunchSplashFlow1 = new MainActivityPreloadTask(activity, continuation);
        appLaunchSplashFlow1.scope = arg;
        return appLaunchSplashFlow1;
    }

    @Override
    public final Object p(Object arg) {
        z5.a.e(arg);
        // EmptyCoroutineContext adds nothing, so the observer runs on the scope's own dispatcher
        // and is cancelled with that scope.
        kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ViewModelObserver(activity, null));
        return z5.F_2.a;
    }
}
