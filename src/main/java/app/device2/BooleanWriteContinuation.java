/*
 * Writes a captured boolean into a DataStore MutablePreferences under
 * AppConstants.BACKGROUND_AUDIO_PLAYBACK_KEY. j casts its first argument and passes it to create,
 * which builds a new instance with the same flag and keeps the preferences in L$0; j then runs
 * that instance, and p performs the write.
 */
package app.device2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanWriteContinuation extends G5.j implements O5.c_2 {
    /**
     * Set only by create; p casts it to MutablePreferences, so create must precede p.
     */
    public Object L$0;
    public final boolean $this_runCatching;

    public BooleanWriteContinuation(boolean z, Continuation continuation) {
        super(2, continuation);
        this.$this_runCatching = z;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        ((MutablePreferences) this.L$0).set(AppConstants.BACKGROUND_AUDIO_PLAYBACK_KEY, Boolean.valueOf(this.$this_runCatching));
        return z5.F_2.a;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BooleanWriteContinuation booleanWriteContinuation = new BooleanWriteContinuation(this.$this_runCatching, continuation);
        booleanWriteContinuation.L$0 = obj;
        return booleanWriteContinuation;
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        MutablePreferences preferences = (MutablePreferences) obj;
        BooleanWriteContinuation booleanWriteContinuation = (BooleanWriteContinuation) create(preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        booleanWriteContinuation.invokeSuspend(unit);
        return unit;
    }
}
