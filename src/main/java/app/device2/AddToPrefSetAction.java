/*
 * Adds one string to the string set stored under AppConstants.boundedDevicesKey during a DataStore
 * edit. It is a two-argument suspend block whose body never suspends. invoke builds a fresh
 * instance through create, which records the MutablePreferences receiver, then runs invokeSuspend
 * once with Unit.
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

public final class AddToPrefSetAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create on the new copy; invokeSuspend casts it to MutablePreferences.
     */
    public Object preferences;

    public final String value;

    public AddToPrefSetAction(String str, Continuation continuation) {
        super(2, continuation);
        this.value = str;
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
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
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutablePreferences preferences = (MutablePreferences) this.preferences;
        AppConstants.Companion.getClass();
        Preferences.Key key = AppConstants.boundedDevicesKey;
        Set set = (Set) preferences.get(key);
        // A missing set starts as an empty LinkedHashSet. A stored set goes through toMutableSet,
        // so the additions land in a new mutable set.
        Set mutableSet = set != null ? CollectionsKt.toMutableSet(set) : new LinkedHashSet<>();
        String str = value;
        // A value already present causes no write: adding "a" to {"a","b"} leaves the entry
        // untouched, while adding "c" writes {"a","b","c"}.
        if (!mutableSet.contains(str)) {
            mutableSet.add(str);
            preferences.set(key, mutableSet);
        }
        return Unit.INSTANCE;
    }
}
