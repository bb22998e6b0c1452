/*
 * Writes the string "true" into a DataStore MutablePreferences. j obtains a fresh instance bound
 * to the preferences through create, runs that instance's body at once with Unit, and returns Unit
 * without suspending.
 */
package app.auth;

import app.device2.AppConstants;

public final class EnableDebugLoggingAction extends G5.j implements O5.c_2 {
    public Object logger;

    public EnableDebugLoggingAction(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object j(Object obj, Object continuation) {
        androidx.datastore.preferences.core.MutablePreferences preferences = (androidx.datastore.preferences.core.MutablePreferences) obj;
        EnableDebugLoggingAction action = (EnableDebugLoggingAction) create(preferences, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each call builds a new instance with arity 2 instead of reusing this one, so the
        // preferences stay bound to the copy that runs.
        EnableDebugLoggingAction enableDebugLoggingAction = new EnableDebugLoggingAction(2, continuation);
        // logger holds whatever object is passed in, and p later casts it to MutablePreferences,
        // so any other type fails there with ClassCastException.
        enableDebugLoggingAction.logger = obj;
        return enableDebugLoggingAction;
    }

    // Stores "true" under the agreement key
    @Override
    public final Object p(Object completion) {
        z5.a.e(completion);
        androidx.datastore.preferences.core.MutablePreferences preferences = (androidx.datastore.preferences.core.MutablePreferences) this.logger;
        AppConstants.Companion.getClass();
        preferences.set(AppConstants.agreementKey, "true");
        return z5.F_2.a;
    }
}
