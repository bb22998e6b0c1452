/*
 * Holds four coroutine bodies for a GnssManager, chosen by id. Ids 0, 1 and 2 stop the manager's
 * updates. Id 3 moves location updates from the fused client to LocationManager, but only while
 * location work is still running. create makes a fresh copy bound to a completion, j creates one
 * and calls invokeSuspend on it, and run creates one and calls its body p directly with Unit.
 */
package app.elvilio;

import app.telemetry.TelemetryLogger;

public final class FusedTimeoutCoroutine extends G5.j implements O5.c_2 {

    /**
     * Selects the body that p runs. create keeps 0, 1 and 2 and turns any other value into 3, and
     * p sends every id outside 0 to 2 to the fallback body.
     */
    public final int id;

    public final GnssManager manager;

    public FusedTimeoutCoroutine(GnssManager manager, kotlin.coroutines.Continuation completion, int id) {
        super(2, completion);
        this.id = id;
        this.manager = manager;
    }

    /** The connector's form: the manager and the body's id, run at once by run. */
    public FusedTimeoutCoroutine(GnssManager manager, int id) {
        this(manager, null, id);
    }

    /** Runs the body in the caller's coroutine; Kotlin callers see it as a suspend function. */
    public final Object run(kotlin.coroutines.Continuation completion) {
        // create ignores its first argument, so the copy differs from this instance only in its
        // completion.
        return ((FusedTimeoutCoroutine) create(null, completion)).p(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object j(Object scope, Object completion) {
        switch (this.id) {
            case 0: {
                return ((FusedTimeoutCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
            }
            case 1: {
                return ((FusedTimeoutCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
            }
            case 2: {
                return ((FusedTimeoutCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
            }
            default: {
                return ((FusedTimeoutCoroutine) this.create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
            }
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        switch (this.id) {
            case 0: {
                return new FusedTimeoutCoroutine(this.manager, completion, 0);
            }
            case 1: {
                return new FusedTimeoutCoroutine(this.manager, completion, 1);
            }
            case 2: {
                return new FusedTimeoutCoroutine(this.manager, completion, 2);
            }
            default: {
                return new FusedTimeoutCoroutine(this.manager, completion, 3);
            }
        }
    }

    @Override
    public final Object p(Object result) {
        TelemetryLogger logger = GnssManager.LOG;
        GnssManager gnssManager = this.manager;
        switch (this.id) {
            case 0: {
                z5.a.e(result);
                gnssManager.stopUpdates();
                return z5.F_2.a;
            }
            case 1: {
                z5.a.e(result);
                gnssManager.stopUpdates();
                return z5.F_2.a;
            }
            case 2: {
                z5.a.e(result);
                gnssManager.stopUpdates();
                return z5.F_2.a;
            }
            default: {
                z5.a.e(result);
                kotlinx.coroutines.Job locationJob = gnssManager.locationJob;
                // All three checks must hold. A missing job, a finished job, or updates already
                // marked inactive leave the fused client alone and log nothing.
                if (locationJob != null && locationJob.isActive() && gnssManager.locationUpdatesActive) {
                    TelemetryLogger.logEventWithCause$default(logger, "Fused provider timed out after 10s. Falling back to LocationManager.", null, 6);
                    // The fused callback is detached and permissionsGranted is cleared before the
                    // LocationManager path is started.
                    gnssManager.fusedClient.removeLocationUpdates(gnssManager.fusedCallback);
                    gnssManager.permissionsGranted = false;
                    gnssManager.startLocationManagerUpdates();
                }
                return z5.F_2.a;
            }
        }
    }
}
