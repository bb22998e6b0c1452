/*
 * A DataStore edit step that writes the string it was built with under DeviceConfig.androidSn.
 * Each run goes through create, which copies the action with the same string and binds to the copy
 * the MutablePreferences being edited, so one instance can serve many edits.
 */
package app.device2;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PutStringAction extends G5.j implements O5.c_2 {
    public Object value;
    public final String name;

    public PutStringAction(String str, Continuation cVar) {
        super(2, cVar);
        this.name = str;
    }

    /**
     * Builds a fresh bound copy, runs it with Unit as input, and returns Unit whatever that run
     * yields.
     */
    @Override
    public final Object j(Object obj, Object obj2) {
        MutablePreferences preferences = (MutablePreferences) obj;
        PutStringAction putStringAction = (PutStringAction) create(preferences, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        putStringAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation cVar) {
        PutStringAction putStringAction = new PutStringAction(this.name, cVar);
        putStringAction.value = obj;
        return putStringAction;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        MutablePreferences preferences = (MutablePreferences) this.value;
        // Overwrites any value already stored under that key.
        preferences.set(DeviceConfig.androidSn, this.name);
        return Unit.INSTANCE;
    }
}
