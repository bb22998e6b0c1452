/*
 * Writes the string "true" under the agreement key into the MutablePreferences it receives as its
 * first argument. create stores those preferences in data, and invoke builds a fresh instance and
 * runs it synchronously, so the write happens before invoke returns Unit. The body has no
 * suspension points, and any failure passed into invokeSuspend is rethrown before the write.
 */
package app.ui.actions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import G5.SuspendLambda;
import O5.Function2;
import androidx.datastore.preferences.core.MutablePreferences;

import app.device2.AppConstants;


public final class SettingsSaveCoroutine extends SuspendLambda implements Function2 {
    /**
     * Holds the MutablePreferences for this run; it is set only by create, and invokeSuspend casts
     * it back.
     */
    public Object data;

    public SettingsSaveCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MutablePreferences prefs = (MutablePreferences) obj;
        SettingsSaveCoroutine settingsSaveCoroutine = (SettingsSaveCoroutine) create(prefs, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        settingsSaveCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arity 2 matches the (preferences, continuation) pair that invoke receives.
        SettingsSaveCoroutine settingsSaveCoroutine = new SettingsSaveCoroutine(2, continuation);
        settingsSaveCoroutine.data = obj;
        return settingsSaveCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MutablePreferences prefs = (MutablePreferences) this.data;
        AppConstants.Companion.getClass();
        // Stored as the string "true", not a Boolean, so readers must compare against that string.
        prefs.set(AppConstants.agreementKey, "true");
        return Unit.INSTANCE;
    }
}
