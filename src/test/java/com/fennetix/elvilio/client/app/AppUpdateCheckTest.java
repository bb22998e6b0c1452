package com.fennetix.elvilio.client.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fennetix.elvilio.client.app.ui.AppUpdateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.vendorapi.VendorApiServer;

/**
 * The update check from the launcher: the home tabs check for an update on each resume and open the update screen only for a
 * forced newer version, which then blocks the app (back goes to the phone's home screen, no close button).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {
    private final VendorApiServer server = VendorApiServer.shared();

    @After
    public void noRelease() {
        server.setLatest(null);
    }

    /** Leaves the launcher and comes back to it: the home tabs check again. */
    private Intent resume(ActivityController<ClientAppMainActivity> launcher) throws InterruptedException {
        long checks = server.requests.stream().filter(r -> r.contains("/checkUpdate")).count();
        launcher.pause().resume();
        MyTab.waitFor(() -> server.requests.stream().filter(r -> r.contains("/checkUpdate")).count() > checks);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        return shadowOf(launcher.get()).getNextStartedActivity();
    }

    @Test
    public void onlyAForcedNewerVersionOpensTheUpdateScreenWhichBlocksTheApp() throws Exception {
        ActivityController<ClientAppMainActivity> launcher = MyTab.launcher();
        shadowOf(launcher.get()).clearNextStartedActivities();

        server.setLatest(new VendorApiServer.Release("2.1.2", true, "", 1600000000L, "uuid-same", new byte[] {1}));
        assertNull("no newer version: nothing opens", resume(launcher));
        server.setLatest(new VendorApiServer.Release("2.2.0", false, "", 1700000000L, "uuid-opt", new byte[] {1}));
        assertNull("a newer optional version does not interrupt", resume(launcher));

        server.setLatest(new VendorApiServer.Release("2.2.0", true, "", 1700000000L, "uuid-forced", new byte[] {1}));
        Intent opened = resume(launcher);
        assertEquals(AppUpdateActivity.class.getName(), opened.getComponent().getClassName());
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, opened).setup().get();
        assertEquals(View.INVISIBLE, update.binding.icon.getVisibility());
        update.onBackPressed();
        Intent next = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
    }
}
