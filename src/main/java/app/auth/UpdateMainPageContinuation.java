/*
 * Carries resume data for ClientAppMainActivity.updateMainPage; builder, logger, savedActivity and
 * savedInt are never written here.
 */
package app.auth;

import app.telemetry.TelemetryLogger;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class UpdateMainPageContinuation extends G5.c_2 {
    public final ClientAppMainActivity activity;
    public StringBuilder builder;
    public TelemetryLogger logger;
    public ClientAppMainActivity savedActivity;
    public Object result;
    public int savedInt;
    public int label;

    public UpdateMainPageContinuation(ClientAppMainActivity clientAppMainActivity, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.activity = clientAppMainActivity;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Unlike the sibling classes, this resumes through an instance call on the stored
        // activity, after storing result and setting label's top bit.
        return this.activity.updateMainPage(this);
    }
}
