/*
 * Ignores the Throwable it receives and clears ClientAppMainActivity.mainJob only when that field
 * still holds the same job object that was given at construction.
 */
package app.auth;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;

public final class ClearActivityJobAction implements kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {
    public final int mode;
    public final ClientAppMainActivity activity;
    public final kotlinx.coroutines.Job job;

    /**
     * mode picks a branch in invoke, but both branches are identical, so every mode value gives
     * the same result.
     */
    public ClearActivityJobAction(ClientAppMainActivity clientAppMainActivity, kotlinx.coroutines.Job coroutineJob, int mode) {
        this.mode = mode;
        this.activity = clientAppMainActivity;
        this.job = coroutineJob;
    }

    // Clears the activity's job reference if it still points at this job
    @Override
    public final kotlin.Unit invoke(Throwable obj) {
        int mode = this.mode;
        Throwable throwable = (Throwable) obj;
        switch (mode) {
            case 0:
                ClientAppMainActivity clientAppMainActivity = this.activity;
                // The identity check leaves mainJob alone when a different job was stored there
                // later, so this action cannot clear a newer job.
                if (clientAppMainActivity.mainJob == this.job) {
                    clientAppMainActivity.mainJob = null;
                }
                return z5.F_2.a;
            default:
                ClientAppMainActivity clientAppMainActivity2 = this.activity;
                if (clientAppMainActivity2.mainJob == this.job) {
                    clientAppMainActivity2.mainJob = null;
                }
                return z5.F_2.a;
        }
    }
}
