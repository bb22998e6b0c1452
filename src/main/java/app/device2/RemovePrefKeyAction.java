/*
 * Removes from a MutablePreferences the entry whose key is held in viewModel.backupFolder. create
 * builds a fresh instance around the same view model and attaches the receiver as preferences. j
 * calls create and then runs it. The key is read from the view model when p runs, not when the
 * action is built.
 */
package app.device2;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class RemovePrefKeyAction extends G5.j implements O5.c_2 {
    /**
     * Only create sets this; p casts it to MutablePreferences.
     */
    public Object preferences;

    public final UsbDeviceViewModel viewModel;

    public RemovePrefKeyAction(UsbDeviceViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object j(Object receiver, Object continuation) {
        RemovePrefKeyAction removePrefKeyAction = (RemovePrefKeyAction) create((MutablePreferences) receiver, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        removePrefKeyAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        RemovePrefKeyAction removePrefKeyAction = new RemovePrefKeyAction(viewModel, continuation);
        removePrefKeyAction.preferences = receiver;
        return removePrefKeyAction;
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        MutablePreferences preferences = (MutablePreferences) this.preferences;
        Preferences.Key key = viewModel.backupFolder;
        // Calling getClass() on a null preferences throws NullPointerException, so a null receiver
        // fails here before any edit.
        preferences.getClass();
        P5.i_2.e(key, "key");
        preferences.checkNotFrozen$datastore_preferences_core();
        // The removal works on the map from getPreferencesMap$datastore_preferences_core after
        // checkNotFrozen$datastore_preferences_core has run. Removing a key that is not there
        // leaves the map as it was.
        preferences.getPreferencesMap$datastore_preferences_core().remove(key);
        return z5.F_2.a;
    }
}
