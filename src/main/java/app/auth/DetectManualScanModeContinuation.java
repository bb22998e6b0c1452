/*
 * Carries resume data for ClientAppMainActivity.detectManualScanMode: it keeps the activity,
 * passes the outer continuation to G5.c_2, and p re-enters that method.
 */
package app.auth;

import app.device2.UsbDeviceSession;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class DetectManualScanModeContinuation extends G5.c_2 {
    public final ClientAppMainActivity activity;
    public ClientAppMainActivity savedActivity;
    public Object result;
    public UsbDeviceSession session;
    public int label;

    public DetectManualScanModeContinuation(ClientAppMainActivity clientAppMainActivity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = clientAppMainActivity;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // Each resume stores the value in result and sets label's top bit; savedActivity and
        // session are never written here.
        this.label |= Integer.MIN_VALUE;
        return ClientAppMainActivity.detectManualScanMode(this.activity, this);
    }
}
