/*
 * Writes the string captured at construction under DeviceConfig.ram in a MutablePreferences.
 * create copies the string into a fresh instance and attaches the receiver as preferences. j calls
 * create and runs that instance, and p makes one write that replaces any earlier value for the
 * key.
 */
package app.device2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetPrefStringThreeAction extends G5.j implements O5.c_2 {
    /**
     * Stays null until create sets it; p casts it to MutablePreferences.
     */
    public Object preferences;

    public final String value;

    public SetPrefStringThreeAction(String str, Continuation continuation) {
        super(2, continuation);
        this.value = str;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        SetPrefStringThreeAction setPrefStringThreeAction = (SetPrefStringThreeAction) create((MutablePreferences) receiver, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        setPrefStringThreeAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        SetPrefStringThreeAction setPrefStringThreeAction = new SetPrefStringThreeAction(value, continuation);
        setPrefStringThreeAction.preferences = receiver;
        return setPrefStringThreeAction;
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        MutablePreferences preferences = (MutablePreferences) this.preferences;
        // Calling getClass() throws if the companion is null before the key is read.
        DeviceConfig.Companion.getClass();
        preferences.set(DeviceConfig.ram, value);
        return z5.F_2.a;
    }
}
