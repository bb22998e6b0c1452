/*
 * Carries resume data for ClientAppMainActivity.autoDetectDeviceMode: it keeps the activity and
 * passes the outer continuation to G5.c_2, and p re-enters that method with this object.
 */
package app.auth;

import app.device2.UsbDeviceSession;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class AutoDetectDeviceModeContinuation extends G5.c_2 {
    public final ClientAppMainActivity activity;
    public ClientAppMainActivity savedActivity;
    public Object result;
    public int savedInt;
    public UsbDeviceSession session;
    public int label;

    public AutoDetectDeviceModeContinuation(ClientAppMainActivity clientAppMainActivity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = clientAppMainActivity;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // The top bit of label is set on every resume before re-entry; savedActivity, savedInt and
        // session are never written here.
        this.label |= Integer.MIN_VALUE;
        return ClientAppMainActivity.autoDetectDeviceMode(this.activity, this);
    }
}
