/*
 * Holds the suspended state of ClientAppMainActivity.launchSplash. On resume, it stores the
 * result, flags its label and re-enters launchSplash with itself. This class never writes
 * savedActivity.
 */
package app.auth;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class MainActivityWaitContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public MainActivityWaitContinuation(ClientAppMainActivity activity, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.activity = activity;
    }

    public Object result;
    public final ClientAppMainActivity activity;
    public int label;
    public ClientAppMainActivity savedActivity;

    @Override
    public final Object invokeSuspend(Object arg) {
        this.result = arg;
        // The sign bit marks the continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return activity.launchSplash(this);
    }
}
