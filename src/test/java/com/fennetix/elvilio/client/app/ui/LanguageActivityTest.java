package com.fennetix.elvilio.client.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.datastore.preferences.core.MutablePreferences;

import app.device2.AppConstants;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.MyTab;
import com.fennetix.elvilio.client.app.R;

import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppGraph;

/** A language chosen from the My tab is stored, the app restarts into the launcher, and that start applies it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    private final Locale before = Locale.getDefault();

    @After
    public void forgetTheLanguage() throws Exception {
        Locale.setDefault(before);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
            AppGraph.dataStore().updateData((prefs, c) -> {
                MutablePreferences cleared = prefs.toMutablePreferences();
                cleared.remove(AppConstants.languageKey);
                return cleared;
            }, cont));
    }

    @Test
    public void aChosenLanguageIsAppliedByTheRestartedApp() throws Exception {
        LanguageActivity screen = MyTab.tap(MyTab.open(), R.id.cl_settings_row5, LanguageActivity.class);
        screen.binding.container1.performClick();   // Chinese
        MyTab.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClientAppMainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(screen.isFinishing());

        Locale.setDefault(Locale.US);
        ClientAppMainActivity restarted = Robolectric.buildActivity(ClientAppMainActivity.class, restart).setup().get();
        MyTab.waitFor(() -> Locale.PRC.equals(Locale.getDefault()));

        // The language screen now marks Chinese; choosing it again neither writes nor restarts.
        MyTab.waitFor(() -> ((View) restarted.binding.logBuffer).getVisibility() == View.VISIBLE);
        LanguageActivity again = MyTab.tap(MyTab.show(restarted), R.id.cl_settings_row5, LanguageActivity.class);
        MyTab.waitFor(() -> again.binding.footer.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, again.binding.label.getVisibility());
        again.binding.container1.performClick();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(!restarted.isFinishing());
    }
}
