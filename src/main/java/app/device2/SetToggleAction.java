/*
 * A DataStore edit step that stores its boolean under DeviceConfig.compatibilityMode. create
 * copies the boolean into a new instance and binds it to the MutablePreferences being edited, so
 * the same action object can serve repeated edits.
 */
package app.device2;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetToggleAction extends G5.j implements O5.c_2 {
    public Object value;
    public final boolean enabled;

    public SetToggleAction(boolean z, Continuation cVar) {
        super(2, cVar);
        this.enabled = z;
    }

    /**
     * Makes a bound copy, runs it with Unit as input, and returns Unit whatever the copy yields.
     */
    @Override
    public final Object j(Object obj, Object obj2) {
        MutablePreferences preferences = (MutablePreferences) obj;
        SetToggleAction setToggleAction = (SetToggleAction) create(preferences, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        setToggleAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation cVar) {
        SetToggleAction setToggleAction = new SetToggleAction(this.enabled, cVar);
        setToggleAction.value = obj;
        return setToggleAction;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        MutablePreferences preferences = (MutablePreferences) this.value;
        // Replaces any earlier compatibility-mode value with the flag given at construction.
        preferences.set(DeviceConfig.compatibilityMode, this.enabled);
        return Unit.INSTANCE;
    }
}
