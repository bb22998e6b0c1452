/*
 * Writes the boolean captured at construction under DeviceConfig.floatingWindowShowSharefolder in
 * a MutablePreferences. create copies the flag into a fresh instance and attaches the receiver as
 * preferences. j calls create and runs that instance, and p makes one write that replaces any
 * earlier value.
 */
package app.device2;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetPrefFlagTwoAction extends G5.j implements O5.c_2 {
    public final boolean enabled;

    /**
     * Stays null until create sets it; p casts it to MutablePreferences.
     */
    public Object preferences;

    public SetPrefFlagTwoAction(boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.enabled = enabled;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        SetPrefFlagTwoAction setPrefFlagTwoAction = (SetPrefFlagTwoAction) create((MutablePreferences) receiver, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        setPrefFlagTwoAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        SetPrefFlagTwoAction setPrefFlagTwoAction = new SetPrefFlagTwoAction(enabled, continuation);
        setPrefFlagTwoAction.preferences = receiver;
        return setPrefFlagTwoAction;
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        MutablePreferences preferences = (MutablePreferences) this.preferences;
        DeviceConfig.Companion companion = DeviceConfig.Companion;
        // Calling getClass() throws if the companion is null; the key is a static field on
        // DeviceConfig.
        companion.getClass();
        preferences.set(DeviceConfig.floatingWindowShowSharefolder, enabled);
        return z5.F_2.a;
    }
}
