/*
 * Saves a PointF into a DataStore MutablePreferences as two floats under
 * AppConstants.FLOATING_BTN_X_KEY and FLOATING_BTN_Y_KEY. j casts its first argument and passes it
 * to create, which builds a new instance with the same point and keeps the preferences in L$0; j
 * then runs that instance, and p does the writes.
 */
package app.device2;

import android.graphics.PointF;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PointWriteContinuation extends G5.j implements O5.c_2 {
    /**
     * Set only by create; p casts it to MutablePreferences, so create must run before p.
     */
    public Object L$0;
    /**
     * The coordinates are read when p runs, so changes made to this PointF before then are what
     * gets stored.
     */
    public final PointF $this_runCatching;

    public PointWriteContinuation(PointF pointF, Continuation continuation) {
        super(2, continuation);
        this.$this_runCatching = pointF;
    }

    // Stores the floating button position in the preferences.
    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        MutablePreferences preferences = (MutablePreferences) this.L$0;
        PointF pointF = this.$this_runCatching;
        // Both coordinates are set on the same MutablePreferences object, each boxed as a Float.
        preferences.set(AppConstants.FLOATING_BTN_X_KEY, new Float(pointF.x));
        preferences.set(AppConstants.FLOATING_BTN_Y_KEY, new Float(pointF.y));
        return z5.F_2.a;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PointWriteContinuation pointWriteContinuation = new PointWriteContinuation(this.$this_runCatching, continuation);
        pointWriteContinuation.L$0 = obj;
        return pointWriteContinuation;
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        MutablePreferences preferences = (MutablePreferences) obj;
        PointWriteContinuation pointWriteContinuation = (PointWriteContinuation) create(preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        pointWriteContinuation.invokeSuspend(unit);
        return unit;
    }
}
