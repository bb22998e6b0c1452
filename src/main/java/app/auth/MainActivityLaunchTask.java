/*
 * Coroutine block that, when run in a scope for MainActivity, starts PollViewModelCoroutine on the
 * IO dispatcher and finishes at once without waiting for it. j builds a fresh instance through
 * create, which stores the scope, then runs it.
 */
package app.auth;

import com.fennetix.elvilio.client.app.MainActivity;

public final class MainActivityLaunchTask extends G5.j implements O5.c_2 {

    public MainActivityLaunchTask(MainActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    public final MainActivity activity;
    /**
     * Set only by create; p reads it as the scope to launch in.
     */
    public Object scope;

    @Override
    public final Object j(Object arg, Object continuation) {
        return ((MainActivityLaunchTask) create((kotlinx.coroutines.CoroutineScope) arg, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object arg, kotlin.coroutines.Continuation continuation) {
        MainActivityLaunchTask defaultDispatcher2 = new MainActivityLaunchTask(activity, continuation);
        defaultDispatcher2.scope = arg;
        return defaultDispatcher2;
    }

    @Override
    public final Object p(Object arg) {
        z5.a.e(arg);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        kotlinx.coroutines.CoroutineDispatcher coroutineContextHolder = kotlinx.coroutines.Dispatchers.getDefault();
        // Launched as a child of scope, so cancelling that scope also cancels the poll; the IO
        // dispatcher keeps it off the caller's thread.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new PollViewModelCoroutine(activity, null));
        return z5.F_2.a;
    }
}
