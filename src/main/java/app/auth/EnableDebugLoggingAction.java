/*
 * Suspend lambda that edits a MutablePreferences instance by setting the string "true" under
 * AppConstants.agreementKey. invoke builds a fresh instance through create, which stores the
 * preferences argument in logger, then runs that instance's body at once; the body never suspends,
 * so invoke returns Unit.
 */
package app.auth;

import app.device2.AppConstants;

public final class EnableDebugLoggingAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Despite its name, this holds the MutablePreferences passed to create; invokeSuspend casts it
     * back.
     */
    public Object logger;

    public EnableDebugLoggingAction(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        androidx.datastore.preferences.core.MutablePreferences preferences = (androidx.datastore.preferences.core.MutablePreferences) obj;
        EnableDebugLoggingAction action = (EnableDebugLoggingAction) create(preferences, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        EnableDebugLoggingAction enableDebugLoggingAction = new EnableDebugLoggingAction(2, continuation);
        enableDebugLoggingAction.logger = obj;
        return enableDebugLoggingAction;
    }

    // Stores "true" under the agreement key
    @Override
    public final Object invokeSuspend(Object completion) {
        // completion is Unit when the call comes from invoke, so this throws only if a failed
        // result is delivered.
        kotlin.ResultKt.throwOnFailure(completion);
        androidx.datastore.preferences.core.MutablePreferences preferences = (androidx.datastore.preferences.core.MutablePreferences) this.logger;
        AppConstants.Companion.getClass();
        preferences.set(AppConstants.agreementKey, "true");
        return kotlin.Unit.INSTANCE;
    }
}
