/*
 * A DataStore edit step that deletes the DeviceConfig.sharedFolderRoot entry from the preferences
 * being edited. It takes no data of its own, and create builds a new instance and binds the
 * MutablePreferences to it.
 */
package app.device2;

import kotlin.Unit;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RemoveKeyAction extends G5.j implements O5.c_2 {
    public Object value;

    /**
     * Creates a bound copy, runs it with Unit as input, and always returns Unit.
     */
    @Override
    public final Object j(Object obj, Object obj2) {
        MutablePreferences preferences = (MutablePreferences) obj;
        RemoveKeyAction removeKeyAction = (RemoveKeyAction) create(preferences, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        removeKeyAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation cVar) {
        RemoveKeyAction removeKeyAction = new RemoveKeyAction(2, cVar);
        removeKeyAction.value = obj;
        return removeKeyAction;
    }

    @Override
    public final Object p(Object obj) {
        z5.a.e(obj);
        MutablePreferences preferences = (MutablePreferences) this.value;
        Preferences.Key key = DeviceConfig.sharedFolderRoot;
        // Throws if the preferences are already frozen, so the removal can only happen while the
        // edit is still open. Removing a key that is not present leaves the map unchanged.
        preferences.checkNotFrozen$datastore_preferences_core();
        preferences.getPreferencesMap$datastore_preferences_core().remove(key);
        return Unit.INSTANCE;
    }

    public RemoveKeyAction(int i, Continuation cVar) {
        super(i, cVar);
    }
}
