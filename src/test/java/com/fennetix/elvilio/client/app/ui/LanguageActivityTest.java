package com.fennetix.elvilio.client.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;

import app.device2.AppConstants;

import java.io.File;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppGraph;

/** J18: a language chosen is stored, the app restarts, and the next start applies it. */
@RunWith(RobolectricTestRunner.class)

public class LanguageActivityTest {
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aChosenLanguageIsStoredAndAppliedAfterTheRestart() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "datastore/settings.preferences_pb");
        DataStore<Preferences> store = PreferenceDataStoreFactory.INSTANCE.create(null, java.util.Collections.emptyList(),
            kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), () -> file);
        AppGraph.dataStore = store;
        Locale before = Locale.getDefault();
        try {
            LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
            screen.binding.container1.performClick();   // Chinese
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

            Intent restart = shadowOf(screen).getNextStartedActivity();
            assertEquals("com.fennetix.elvilio.client.app.ClientAppMainActivity", restart.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
            assertTrue(screen.isFinishing());
            Preferences stored = (Preferences) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(store.getData(), cont));
            assertEquals("zh", stored.get(AppConstants.languageKey));

            // The next start of the screen marks Chinese and applies it.
            LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
            waitFor(() -> again.binding.footer.getVisibility() == View.VISIBLE);
            assertEquals(View.INVISIBLE, again.binding.label.getVisibility());
            assertEquals(Locale.PRC, Locale.getDefault());

            // Choosing the stored language again neither writes nor restarts.
            again.binding.container1.performClick();
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertEquals(null, shadowOf(again).getNextStartedActivity());
        } finally {
            Locale.setDefault(before);
        }
    }
}
