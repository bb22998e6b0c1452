/*
 * Coroutine body that starts ViewModelObserver for the activity as a child of the scope it is
 * invoked with, then returns Unit without waiting. invoke goes through create, so every run works
 * on its own copy holding that scope.
 */
package app.auth;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class MainActivityPreloadTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public MainActivityPreloadTask(ClientAppMainActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    public final ClientAppMainActivity activity;
    public Object scope;

    @Override
    public final Object invoke(Object arg, Object continuation) {
        return ((MainActivityPreloadTask) create((kotlinx.coroutines.CoroutineScope) arg, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object arg, kotlin.coroutines.Continuation continuation) {
        MainActivityPreloadTask appLaunchSplashFlow1 = new MainActivityPreloadTask(activity, continuation);
        appLaunchSplashFlow1.scope = arg;
        return appLaunchSplashFlow1;
    }

    @Override
    public final Object invokeSuspend(Object arg) {
        kotlin.ResultKt.throwOnFailure(arg);
        // EmptyCoroutineContext adds nothing, so the child runs on whatever dispatcher the calling
        // scope already uses, unlike MainActivityLaunchTask, which switches to IO.
        kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ViewModelObserver(activity, null));
        return kotlin.Unit.INSTANCE;
    }
}
