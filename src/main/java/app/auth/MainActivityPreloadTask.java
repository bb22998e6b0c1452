package app.auth;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

/**
 * Run inside a coroutine scope; starts ViewModelObserver as a child of that scope and returns at
 * once instead of waiting for it.
 */
public final class MainActivityPreloadTask extends G5.j implements O5.c_2 {

    public MainActivityPreloadTask(ClientAppMainActivity activity, E5.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    public final ClientAppMainActivity activity;
    public Object scope;

    @Override
    public final Object j(Object arg, Object continuation) {
        return ((MainActivityPreloadTask) m((E5.d_2) continuation, (h7.u_2) arg)).p(z5.F_2.a);
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object arg) {
        MainActivityPreloadTask appLaunchSplashFlow1 = new MainActivityPreloadTask(activity, continuation);
        appLaunchSplashFlow1.scope = arg;
        return appLaunchSplashFlow1;
    }

    @Override
    public final Object p(Object arg) {
        z5.a.e(arg);
        h7.w_2.q((h7.u_2) this.scope, null, null, new ViewModelObserver(activity, null), 3);
        return z5.F_2.a;
    }
}
