/*
 * Writes a captured boolean into a DataStore MutablePreferences under DeviceConfig.MUTE_KEY. j
 * casts its first argument and passes it to create, which builds a new instance with the same flag
 * and keeps the preferences in L$0; j then runs that instance, and p performs the write.
 */
package app.device2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanStoreContinuation extends G5.j implements O5.c_2 {
    /**
     * Set only by create; p casts it to MutablePreferences, so create must precede p.
     */
    public Object L$0;
    public final boolean $this_runCatching;

    public BooleanStoreContinuation(boolean z, Continuation continuation) {
        super(2, continuation);
        this.$this_runCatching = z;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        ((MutablePreferences) this.L$0).set(DeviceConfig.MUTE_KEY, Boolean.valueOf(this.$this_runCatching));
        return z5.F_2.a;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BooleanStoreContinuation booleanStoreContinuation = new BooleanStoreContinuation(this.$this_runCatching, continuation);
        booleanStoreContinuation.L$0 = obj;
        return booleanStoreContinuation;
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        MutablePreferences preferences = (MutablePreferences) obj;
        BooleanStoreContinuation booleanStoreContinuation = (BooleanStoreContinuation) create(preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        booleanStoreContinuation.invokeSuspend(unit);
        return unit;
    }
}
