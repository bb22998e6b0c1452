/*
 * Coroutine body for a DeviceFragment that starts two child coroutines, StartupCoroutine and
 * DeviceConfigCoroutine2, in the scope it is given. m makes a new instance holding the scope
 * passed in, and j runs that instance's body once. p reads the scope stored by m, so it relies on
 * m having set it.
 */
package app.auth2;

public final class WorkerLaunchAction extends G5.j implements O5.c_2 {
    public Object scope;
    public final DeviceFragment owner;

    public WorkerLaunchAction(DeviceFragment deviceFragment, E5.d_2 continuation) {
        super(2, continuation);
        this.owner = deviceFragment;
    }

    @Override
    public final Object j(Object coroutineScope, Object continuation) {
        WorkerLaunchAction unit = (WorkerLaunchAction) m((E5.d_2) continuation, (h7.u_2) coroutineScope);
        z5.F_2 unit2 = z5.F_2.a;
        unit.p(unit2);
        return unit2;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object owner) {
        WorkerLaunchAction deviceFragment = new WorkerLaunchAction(this.owner, continuation);
        deviceFragment.scope = owner;
        return deviceFragment;
    }

    @Override
    public final Object p(Object callback) {
        z5.a.e(callback);
        h7.u_2 coroutineScope = (h7.u_2) this.scope;
        DeviceFragment deviceFragment = this.owner;
        h7.w_2.q(coroutineScope, null, null, new StartupCoroutine(deviceFragment, null), 3);
        h7.w_2.q(coroutineScope, null, null, new DeviceConfigCoroutine2(deviceFragment, null), 3);
        return z5.F_2.a;
    }
}
