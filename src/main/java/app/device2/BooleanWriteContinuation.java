package app.device2;

/**
 * Block that writes the captured flag under AppConstants.BACKGROUND_AUDIO_PLAYBACK_KEY, boxed with
 * Boolean.valueOf.
 */
public final class BooleanWriteContinuation extends G5.j implements O5.c_2 {
    public Object L$0;
    public final boolean $this_runCatching;

    public BooleanWriteContinuation(boolean z, E5.d_2 continuation) {
        super(2, continuation);
        this.$this_runCatching = z;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        ((d0.b_2) this.L$0).d(AppConstants.BACKGROUND_AUDIO_PLAYBACK_KEY, Boolean.valueOf(this.$this_runCatching));
        return z5.F_2.a;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object obj) {
        BooleanWriteContinuation booleanWriteContinuation = new BooleanWriteContinuation(this.$this_runCatching, continuation);
        booleanWriteContinuation.L$0 = obj;
        return booleanWriteContinuation;
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        d0.b_2 preferences = (d0.b_2) obj;
        // Each call binds the object to a new instance through m(), then runs p at once and
        // returns Unit.
        BooleanWriteContinuation booleanWriteContinuation = (BooleanWriteContinuation) m((E5.d_2) continuation, preferences);
        z5.F_2 unit = z5.F_2.a;
        booleanWriteContinuation.p(unit);
        return unit;
    }
}
