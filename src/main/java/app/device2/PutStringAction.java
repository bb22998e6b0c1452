/*
 * DataStore edit block that stores the given string under DeviceConfig.androidSn. invoke uses
 * create to build a fresh copy bound to the preferences being edited, then runs invokeSuspend
 * once. That body never suspends, so the write is done before invoke returns Unit.
 */
package app.device2;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PutStringAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;
    public final String name;

    public PutStringAction(String str, Continuation cVar) {
        super(2, cVar);
        this.name = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MutablePreferences preferences = (MutablePreferences) obj;
        // A new instance for each call keeps the preferences reference off this shared lambda
        // object.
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
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value carries a failure; invoke always passes Unit, so nothing is
        // thrown on that path.
        ResultKt.throwOnFailure(obj);
        MutablePreferences preferences = (MutablePreferences) this.value;
        preferences.set(DeviceConfig.androidSn, this.name);
        return Unit.INSTANCE;
    }
}
