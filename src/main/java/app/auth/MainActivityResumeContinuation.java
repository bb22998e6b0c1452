/*
 * Keeps the suspended state of the static handleShareIntent for one activity. On resume it stores
 * the result and calls handleShareIntent with that activity and itself, which continues from the
 * stored label.
 */
package app.auth;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class MainActivityResumeContinuation extends G5.c_2 {

    public MainActivityResumeContinuation(ClientAppMainActivity activity, G5.c_2 continuation) {
        super(continuation);
        this.activity = activity;
    }

    public Object result;
    public final ClientAppMainActivity activity;
    public int label;
    public ClientAppMainActivity savedActivity;

    @Override
    public final Object p(Object arg) {
        this.result = arg;
        // The sign bit marks the continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return ClientAppMainActivity.handleShareIntent(activity, this);
    }
}
