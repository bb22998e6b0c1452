package app.device2;

/**
 * Block that stores the captured flag under DeviceConfig.MUTE_KEY, boxed with Boolean.valueOf.
 */
public final class BooleanStoreContinuation extends G5.j implements O5.c_2 {
    public Object L$0;
    public final boolean $this_runCatching;

    public BooleanStoreContinuation(boolean z, E5.d_2 continuation) {
        super(2, continuation);
        this.$this_runCatching = z;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        ((d0.b_2) this.L$0).d(DeviceConfig.MUTE_KEY, Boolean.valueOf(this.$this_runCatching));
        return z5.F_2.a;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object obj) {
        BooleanStoreContinuation booleanStoreContinuation = new BooleanStoreContinuation(this.$this_runCatching, continuation);
        booleanStoreContinuation.L$0 = obj;
        return booleanStoreContinuation;
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        d0.b_2 preferences = (d0.b_2) obj;
        // j binds the object to a fresh instance and runs it at once. It always returns Unit.
        BooleanStoreContinuation booleanStoreContinuation = (BooleanStoreContinuation) m((E5.d_2) continuation, preferences);
        z5.F_2 unit = z5.F_2.a;
        booleanStoreContinuation.p(unit);
        return unit;
    }
}
