/*
 * Suspend lambda for a preferences edit: given the MutablePreferences, it writes the string it
 * captured under AppConstants.languageKey. invoke builds a fresh instance through create, which
 * binds the preferences to it, and runs that instance's body at once with Unit. The body never
 * suspends, so invoke always ends with Unit.
 */
package app.ui.actions;

import androidx.datastore.preferences.core.MutablePreferences;
import app.device2.AppConstants;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StoreValueContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; invokeSuspend casts it to MutablePreferences.
     */
    public Object prefs;
    /**
     * Written as the value under languageKey; it is not used as a preference key.
     */
    public final String key;

    public StoreValueContinuation(String str, Continuation continuation) {
        super(2, continuation);
        this.key = str;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        MutablePreferences preferences = (MutablePreferences) obj;
        // A new instance is created for each call, so the preferences object is never shared
        // between invocations.
        StoreValueContinuation storeValueContinuation = (StoreValueContinuation) create(preferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        storeValueContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StoreValueContinuation storeValueContinuation = new StoreValueContinuation(this.key, continuation);
        storeValueContinuation.prefs = obj;
        return storeValueContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the resume value carries a failure, before the preferences are touched.
        ResultKt.throwOnFailure(obj);
        MutablePreferences prefs = (MutablePreferences) this.prefs;
        // getClass() only forces a null check on the companion; the key itself is a static field.
        AppConstants.Companion.getClass();
        prefs.set(AppConstants.languageKey, this.key);
        return Unit.INSTANCE;
    }
}
