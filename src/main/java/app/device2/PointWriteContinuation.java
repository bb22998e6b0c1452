package app.device2;

import android.graphics.PointF;

/**
 * Block that writes the captured PointF into the preferences object passed to it. m() builds a
 * fresh instance for each call, so L$0 belongs to one run only.
 */
public final class PointWriteContinuation extends G5.j implements O5.c_2 {
    public Object L$0;
    public final PointF $this_runCatching;

    public PointWriteContinuation(PointF pointF, E5.d_2 continuation) {
        super(2, continuation);
        this.$this_runCatching = pointF;
    }

    // Stores the floating button position in the preferences.
    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        d0.b_2 preferences = (d0.b_2) this.L$0;
        PointF pointF = this.$this_runCatching;
        // X and Y are stored under two separate keys, each boxed as a Float.
        preferences.d(AppConstants.FLOATING_BTN_X_KEY, new Float(pointF.x));
        preferences.d(AppConstants.FLOATING_BTN_Y_KEY, new Float(pointF.y));
        return z5.F_2.a;
    }

    @Override
    public final E5.d_2 m(E5.d_2 continuation, Object obj) {
        PointWriteContinuation pointWriteContinuation = new PointWriteContinuation(this.$this_runCatching, continuation);
        pointWriteContinuation.L$0 = obj;
        return pointWriteContinuation;
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        d0.b_2 preferences = (d0.b_2) obj;
        // Runs the block at once with Unit and always returns Unit.
        PointWriteContinuation pointWriteContinuation = (PointWriteContinuation) m((E5.d_2) continuation, preferences);
        z5.F_2 unit = z5.F_2.a;
        pointWriteContinuation.p(unit);
        return unit;
    }
}
