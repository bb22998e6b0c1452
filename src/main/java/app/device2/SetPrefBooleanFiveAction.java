/*
 * Writes the boolean captured at construction under DeviceConfig.openclawSupported in a
 * MutablePreferences. create copies the flag into a fresh instance and attaches the receiver as
 * preferences. j calls create and runs that instance, and p makes the single write, which replaces
 * any earlier value for the key.
 */
package app.device2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetPrefBooleanFiveAction extends G5.j implements O5.c_2 {
    public final boolean enabled;

    /**
     * Stays null until create sets it; p casts it to MutablePreferences.
     */
    public Object preferences;

    public SetPrefBooleanFiveAction(boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        SetPrefBooleanFiveAction setPrefBooleanFiveAction = (SetPrefBooleanFiveAction) create((MutablePreferences) receiver, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        setPrefBooleanFiveAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        SetPrefBooleanFiveAction setPrefBooleanFiveAction = new SetPrefBooleanFiveAction(enabled, continuation);
        setPrefBooleanFiveAction.preferences = receiver;
        return setPrefBooleanFiveAction;
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        MutablePreferences preferences = (MutablePreferences) this.preferences;
        DeviceConfig.Companion companion = DeviceConfig.Companion;
        // Calling getClass() on the companion throws if it is null; the key itself is read from a
        // static field.
        companion.getClass();
        // The primitive flag is boxed to Boolean before it is passed to set.
        Boolean bool = enabled;
        preferences.set(DeviceConfig.openclawSupported, bool);
        return z5.F_2.a;
    }
}
