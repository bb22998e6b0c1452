package com.fennetix.elvilio.client.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.datastore.preferences.core.MutablePreferences;

import app.device2.AppConstants;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import stubs.vendorapi.VendorApiServer;
import unnamed.AppGraph;

/**
 * The pages of the app's own, as a user reaches them: the launcher after the consent was given, its My tab
 * (bottom navigation), a row of it; the page the row opens is started from the intent the app made.
 */
public final class MyTab {
    private MyTab() {
    }

    /** Runs the main looper while real time passes (the app's IO threads and servers) until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** What the app's preference store holds now. */
    public static androidx.datastore.preferences.core.Preferences stored() {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> kotlinx.coroutines.flow.FlowKt.first(AppGraph.dataStore().getData(), cont));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A later start of the launcher (consent given before), on its home tabs; the app talks to the vendor API stand-in. */
    public static ActivityController<ClientAppMainActivity> launcher() throws Exception {
        VendorApiServer.shared();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                AppGraph.dataStore().updateData((prefs, c) -> {
                    MutablePreferences agreed = prefs.toMutablePreferences();
                    agreed.set(AppConstants.agreementKey, "true");
                    return agreed;
                }, cont));
        ActivityController<ClientAppMainActivity> launcher = Robolectric.buildActivity(ClientAppMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        waitFor(() -> ((View) launcher.get().binding.logBuffer).getVisibility() == View.VISIBLE);
        return launcher;
    }

    /** That launcher, on its My tab. */
    public static ClientAppMainActivity open() throws Exception {
        return show(launcher().get());
    }

    /** Taps the launcher's My tab (bottom navigation). */
    public static ClientAppMainActivity show(ClientAppMainActivity main) throws Exception {
        main.findViewById(R.id.menu_support).performClick();
        waitFor(() -> main.findViewById(R.id.cl_settings_row1) != null && main.findViewById(R.id.cl_settings_row1).isShown());
        return main;
    }

    /** Taps the My tab's row and starts the page it opens, as the system does. */
    public static <T extends Activity> T tap(ClientAppMainActivity main, int row, Class<T> page) {
        return Robolectric.buildActivity(page, tap(main, row)).setup().get();
    }

    /** Taps the My tab's row: the intent of the page it opens. */
    public static Intent tap(ClientAppMainActivity main, int row) {
        main.findViewById(row).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("the row opens a page", opened);
        return opened;
    }
}
