package app.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import app.auth.BackgroundInitTask;
import app.device2.AppConstants;
import datastore.IndicatorSpecBase;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import support.SerialLazyInit;
import unnamed.AppGraph;

/**
 * Consent: the agree path (InitSessionJob, run by the agree buttons) and the launcher's background init both
 * store agreement="true" as a string in the app's DataStore, the one ClientApplication creates.
 */
@RunWith(RobolectricTestRunner.class)

public class ConsentStorageTest {
    @Before
    public void createDataStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One DataStore per process and file, as ClientApplication.onCreate makes it.
        if (AppGraph.dataStore == null) AppGraph.dataStore = IndicatorSpecBase.create(new SerialLazyInit(2, app));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                AppGraph.dataStore().updateData((prefs, c) -> {
                    MutablePreferences cleared = prefs.toMutablePreferences();
                    cleared.clear();
                    return cleared;
                }, cont));
    }

    private static String agreement() throws Exception {
        Preferences prefs = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(AppGraph.dataStore().getData(), cont));
        return prefs.get(AppConstants.agreementKey);
    }

    @Test
    public void agreeStoresTheAgreementAsTheStringTrue() throws Exception {
        assertNull(agreement());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> new InitSessionJob().run(cont));
        assertEquals("true", agreement());
    }

    @Test
    public void backgroundInitStoresTheAgreementToo() throws Exception {
        assertNull(agreement());
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> new BackgroundInitTask().invoke(cont));
        assertEquals("true", agreement());
    }
}
