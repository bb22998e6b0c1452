/*
 * A DataStore edit step that writes its boolean under DeviceConfig.camera. The flag is fixed at
 * construction, and create copies it into a new instance bound to the MutablePreferences being
 * edited, so every run writes the same value.
 */
package app.device2;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetEnabledAction extends G5.j implements O5.c_2 {
    public Object value;
    public final boolean enabled;

    public SetEnabledAction(boolean z, Continuation cVar) {
        super(2, cVar);
        this.enabled = z;
    }

    /**
     * Runs a freshly bound copy with Unit and returns Unit, ignoring what that run returns.
     */
    @Override
    public final Object j(Object obj, Object obj2) {
        MutablePreferences preferences = (MutablePreferences) obj;
        SetEnabledAction setEnabledAction = (SetEnabledAction) create(preferences, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        setEnabledAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation cVar) {
        SetEnabledAction setEnabledAction = new SetEnabledAction(this.enabled, cVar);
        setEnabledAction.value = obj;
        return setEnabledAction;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        MutablePreferences preferences = (MutablePreferences) this.value;
        // Replaces any earlier camera value; the flag stored here is the one given to the
        // constructor.
        preferences.set(DeviceConfig.camera, this.enabled);
        return Unit.INSTANCE;
    }
}
