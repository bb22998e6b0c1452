/*
 * Carries resume data for ClientAppMainActivity.showFoundDevices, keeping the activity and passing
 * the outer continuation to G5.c_2.
 */
package app.auth;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class ShowFoundDevicesContinuation extends G5.c_2 {
    public final ClientAppMainActivity activity;
    public ClientAppMainActivity savedActivity;
    public Object result;
    public int label;

    public ShowFoundDevicesContinuation(ClientAppMainActivity clientAppMainActivity, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.activity = clientAppMainActivity;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // On resume the value goes into result, label gets its top bit set, and showFoundDevices
        // is re-entered with this object.
        return ClientAppMainActivity.showFoundDevices(this.activity, this);
    }
}
