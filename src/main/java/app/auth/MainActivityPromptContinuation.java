/*
 * Holds the suspended state of ClientAppMainActivity.launchSystem: the resume label, the activity
 * and USB session it saved, and the last result. Resuming stores the result and calls launchSystem
 * with this object, so it continues where it stopped.
 */
package app.auth;

import app.device2.UsbDeviceSession;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class MainActivityPromptContinuation extends G5.c_2 {

    public MainActivityPromptContinuation(ClientAppMainActivity activity, G5.c_2 continuation) {
        super(continuation);
        this.activity = activity;
    }

    public Object result;
    public final ClientAppMainActivity activity;
    public int label;
    public ClientAppMainActivity savedActivity;
    public UsbDeviceSession session;

    @Override
    public final Object p(Object arg) {
        this.result = arg;
        // The sign bit marks the continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return activity.launchSystem(this);
    }
}
