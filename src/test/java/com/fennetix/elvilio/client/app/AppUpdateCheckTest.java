package com.fennetix.elvilio.client.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fennetix.elvilio.client.app.ui.AppUpdateActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.vendorapi.VendorApiServer;

/** J7 from the main page: the automatic check opens the update screen only for a forced update. */
@RunWith(RobolectricTestRunner.class)

public class AppUpdateCheckTest {
    private final VendorApiServer server = VendorApiServer.shared();

    private Intent check(ClientAppMainActivity main) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> AppUpdateCheckKt.appUpdateCheckTask(main, cont));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void onlyAForcedNewerVersionOpensTheUpdateScreen() throws Exception {
        ClientAppMainActivity main = Robolectric.buildActivity(ClientAppMainActivity.class).setup().get();

        server.setLatest(new VendorApiServer.Release("2.1.2", true, "", 1600000000L, "uuid-same", new byte[] {1}));
        assertNull("no newer version: nothing opens", check(main));

        server.setLatest(new VendorApiServer.Release("2.2.0", false, "", 1700000000L, "uuid-opt", new byte[] {1}));
        assertNull("a newer optional version does not interrupt", check(main));

        server.setLatest(new VendorApiServer.Release("2.2.0", true, "", 1700000000L, "uuid-forced", new byte[] {1}));
        Intent opened = check(main);
        assertEquals(AppUpdateActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("force", false));
    }
}
