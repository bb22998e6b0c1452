/*
 * A DataStore edit step that sets DeviceConfig.clipboard to the boolean it was built with. Every
 * run works on a copy from create that carries the same boolean and is bound to the preferences
 * under edit.
 */
package app.device2;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetFlagAction extends G5.j implements O5.c_2 {
    public Object value;
    public final boolean enabled;

    public SetFlagAction(boolean z, Continuation cVar) {
        super(2, cVar);
        this.enabled = z;
    }

    /**
     * Binds a new copy to the given preferences, runs it with Unit as input, and returns Unit
     * regardless of the run's result.
     */
    @Override
    public final Object j(Object obj, Object obj2) {
        MutablePreferences preferences = (MutablePreferences) obj;
        SetFlagAction setFlagAction = (SetFlagAction) create(preferences, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        setFlagAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation cVar) {
        SetFlagAction setFlagAction = new SetFlagAction(this.enabled, cVar);
        setFlagAction.value = obj;
        return setFlagAction;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        MutablePreferences preferences = (MutablePreferences) this.value;
        // Overwrites whatever clipboard value was stored before.
        preferences.set(DeviceConfig.clipboard, this.enabled);
        return Unit.INSTANCE;
    }
}
