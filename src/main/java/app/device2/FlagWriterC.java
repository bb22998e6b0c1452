/*
 * Sets DeviceConfig.floatingWindowShowMute to the boolean fixed at construction, running against a
 * MutablePreferences. invoke casts its arguments, takes the instance produced by create, runs
 * invokeSuspend on it and returns Unit.
 */
package app.device2;

import kotlin.coroutines.Continuation;
import G5.SuspendLambda;
import O5.Function2;
import kotlin.ResultKt;
import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;

public final class FlagWriterC extends SuspendLambda implements Function2 {

    public final boolean flagValue;

    /**
     * Holds the preferences session. Only instances made by m have it set, and invokeSuspend needs
     * it to be a MutablePreferences.
     */
    public Object session;

    public FlagWriterC(boolean value, Continuation continuation) {
        super(2, continuation);
        this.flagValue = value;
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        MutablePreferences session = (MutablePreferences) receiver;
        Continuation next = (Continuation) continuation;
        FlagWriterC writer = (FlagWriterC) create(session, next);
        Unit unit = Unit.INSTANCE;
        writer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation m(Continuation continuation, Object session) {
        FlagWriterC writer = new FlagWriterC(flagValue, continuation);
        writer.session = session;
        return writer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences prefs = (MutablePreferences) session;
        // Only this one key is written; other entries in the session are left alone.
        prefs.set(DeviceConfig.floatingWindowShowMute, flagValue);
        return Unit.INSTANCE;
    }
}
