/*
 * Adds one string to the string set stored under AppConstants.boundedDevicesKey in a
 * MutablePreferences, and leaves the set untouched when the string is already there. create makes
 * a fresh instance with the same value and attaches the receiver as preferences. j calls create
 * and then runs that new instance, and p makes the edit.
 */
package app.device2;

import java.util.LinkedHashSet;
import java.util.Set;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;

public final class AddToPrefSetAction extends G5.j implements O5.c_2 {
    /**
     * Only create sets this; p casts it to MutablePreferences, so p must run on an instance that
     * create produced.
     */
    public Object preferences;

    public final String value;

    public AddToPrefSetAction(String str, Continuation continuation) {
        super(2, continuation);
        this.value = str;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        AddToPrefSetAction addToPrefSetAction = (AddToPrefSetAction) create((MutablePreferences) receiver, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        addToPrefSetAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        AddToPrefSetAction addToPrefSetAction = new AddToPrefSetAction(value, continuation);
        addToPrefSetAction.preferences = receiver;
        return addToPrefSetAction;
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        MutablePreferences preferences = (MutablePreferences) this.preferences;
        AppConstants.Companion.getClass();
        Preferences.Key key = AppConstants.boundedDevicesKey;
        Set set = (Set) preferences.get(key);
        // The stored set is copied into a new mutable set before it is edited, and a missing key
        // starts from an empty LinkedHashSet.
        Set mutableSet = set != null ? CollectionsKt.toMutableSet(set) : new LinkedHashSet<>();
        String str = value;
        // Example: with {"a"} stored, value "b" writes {"a","b"}, while value "a" writes nothing.
        if (!mutableSet.contains(str)) {
            mutableSet.add(str);
            preferences.set(key, mutableSet);
        }
        return z5.F_2.a;
    }
}
