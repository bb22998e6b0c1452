/*
 * Writes the string captured at construction under DeviceConfig.osVersion in a MutablePreferences.
 * create copies the string into a fresh instance and attaches the receiver as preferences. j calls
 * create and runs that instance, and p makes one write that replaces any earlier value.
 */
package app.device2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetPrefStringTwoAction extends G5.j implements O5.c_2 {
    /**
     * Stays null until create sets it; p casts it to MutablePreferences.
     */
    public Object preferences;

    public final String value;

    public SetPrefStringTwoAction(String str, Continuation continuation) {
        super(2, continuation);
        this.value = str;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        SetPrefStringTwoAction setPrefStringTwoAction = (SetPrefStringTwoAction) create((MutablePreferences) receiver, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        setPrefStringTwoAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        SetPrefStringTwoAction setPrefStringTwoAction = new SetPrefStringTwoAction(value, continuation);
        setPrefStringTwoAction.preferences = receiver;
        return setPrefStringTwoAction;
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        MutablePreferences preferences = (MutablePreferences) this.preferences;
        // Calling getClass() throws if the companion is null before the key is read.
        DeviceConfig.Companion.getClass();
        preferences.set(DeviceConfig.osVersion, value);
        return z5.F_2.a;
    }
}
