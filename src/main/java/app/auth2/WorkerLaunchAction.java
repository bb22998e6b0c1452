package app.auth2;

/**
 * Starts the startup and device-config work for owner as two child jobs in one scope.
 */
public final class WorkerLaunchAction extends G5.j implements O5.c_2 {
    public Object scope;
    public final DeviceFragment owner;

    public WorkerLaunchAction(DeviceFragment deviceFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = deviceFragment;
    }

    @Override
    public final Object j(Object coroutineScope, Object continuation) {
        // Each call to j gets a fresh instance from m, so the scope is never shared between runs.
        WorkerLaunchAction unit = (WorkerLaunchAction) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        unit.invokeSuspend(unit2);
        return unit2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object owner, kotlin.coroutines.Continuation continuation) {
        WorkerLaunchAction deviceFragment = new WorkerLaunchAction(this.owner, continuation);
        deviceFragment.scope = owner;
        return deviceFragment;
    }

    @Override
    public final Object p(Object callback) {
        z5.a.e(callback);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        DeviceFragment deviceFragment = this.owner;
        // Both jobs start in the scope stored by m; p launches them one after the other and
        // returns without awaiting either.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StartupCoroutine(deviceFragment, null));
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeviceConfigCoroutine2(deviceFragment, null));
        return z5.F_2.a;
    }
}
