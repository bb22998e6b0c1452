package app.device2;

/**
 * Block that stores the captured string under DeviceConfig.USB_NAME_KEY in the preferences object
 * it is given.
 */
public final class StringWriteContinuation extends G5.j implements O5.c_2 {
    public Object L$0;
    public final String $this_runCatching;

    public StringWriteContinuation(String str, E5.d_2 continuation) {
        super(2, continuation);
        this.$this_runCatching = str;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        ((d0.b_2) this.L$0).d(DeviceConfig.USB_NAME_KEY, this.$this_runCatching);
        return z5.F_2.a;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object obj) {
        StringWriteContinuation stringWriteContinuation = new StringWriteContinuation(this.$this_runCatching, continuation);
        stringWriteContinuation.L$0 = obj;
        return stringWriteContinuation;
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        d0.b_2 preferences = (d0.b_2) obj;
        // Runs at once: j binds the object to a fresh instance, runs p and always returns Unit.
        StringWriteContinuation stringWriteContinuation = (StringWriteContinuation) m((E5.d_2) continuation, preferences);
        z5.F_2 unit = z5.F_2.a;
        stringWriteContinuation.p(unit);
        return unit;
    }
}
