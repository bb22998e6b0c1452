package app.auth;

import com.fennetix.elvilio.client.app.MainActivity;

/**
 * Run inside a coroutine scope; starts PollViewModelCoroutine there and returns at once without
 * waiting for it.
 */
public final class MainActivityLaunchTask extends G5.j implements O5.c_2 {

    public MainActivityLaunchTask(MainActivity activity, E5.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    public final MainActivity activity;
    public Object scope;

    @Override
    public final Object j(Object arg, Object continuation) {
        return ((MainActivityLaunchTask) m((E5.d_2) continuation, (h7.u_2) arg)).p(z5.F_2.a);
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object arg) {
        MainActivityLaunchTask defaultDispatcher2 = new MainActivityLaunchTask(activity, continuation);
        defaultDispatcher2.scope = arg;
        return defaultDispatcher2;
    }

    @Override
    public final Object p(Object arg) {
        z5.a.e(arg);
        h7.u_2 coroutineScope = (h7.u_2) this.scope;
        o7.f_2 coroutineContextHolder = h7.F_2.a;
        // Passes o7.e_2.i as the context, unlike MainActivityPreloadTask and
        // MainActivityRefreshTask, which pass none.
        h7.w_2.q(coroutineScope, o7.e_2.i, null, new PollViewModelCoroutine(activity, null), 2);
        return z5.F_2.a;
    }
}
