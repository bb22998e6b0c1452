package com.fennetix.elvilio.client.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennetix.elvilio.client.app.ClientAppMainActivity;
import com.fennetix.elvilio.client.app.MyTab;
import com.fennetix.elvilio.client.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import stubs.vendorapi.VendorApiServer;

/**
 * The update from About's update entry, against the vendor API stand-in: with no newer version the entry only says so;
 * with one, the entry opens the update screen, which shows the version and hands its download to DownloadManager;
 * the system's download service (stand-in, stubs/test/stubs/download) fetches it, and the downloaded archive's APK
 * goes to the package installer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateActivityTest {
    private final VendorApiServer server = VendorApiServer.shared();

    @After
    public void noRelease() {
        server.setLatest(null);
    }

    /** Opens About from the My tab and waits for its update check to be answered. */
    private AboutActivity about(ClientAppMainActivity main) throws Exception {
        long checks = server.requests.stream().filter(r -> r.contains("/checkUpdate")).count();
        AboutActivity about = MyTab.tap(main, R.id.cl_settings_row1, AboutActivity.class);
        MyTab.waitFor(() -> server.requests.stream().filter(r -> r.contains("/checkUpdate")).count() > checks);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        return about;
    }

    @Test
    public void aNewerVersionOpensFromAboutIsDownloadedAndItsApkHandedToTheInstaller() throws Exception {
        ClientAppMainActivity main = MyTab.open();
        server.setLatest(new VendorApiServer.Release("2.1.2", false, "", 1600000000L, "uuid-same", new byte[] {1}));
        AboutActivity current = about(main);
        current.binding.container3.performClick();
        assertNull(shadowOf(current).getNextStartedActivity());
        assertEquals(current.getString(2131951661), ShadowToast.getTextOfLatestToast());

        server.setLatest(new VendorApiServer.Release("2.3.0", false, "<b>faster</b>", 1700000000L, "uuid-a",
            VendorApiServer.releasePackage("2.3.0")));
        AboutActivity about = about(main);
        assertEquals(View.VISIBLE, about.binding.footer.getVisibility());
        about.binding.container3.performClick();
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class,
            shadowOf(about).getNextStartedActivity()).setup().get();
        MyTab.waitFor(() -> "2.3.0".contentEquals(((TextView) update.binding.subtitleLabel).getText()));
        assertEquals("faster", ((TextView) update.binding.valueLabel).getText().toString());

        // Install before the download has nothing to install
        ((View) update.binding.primaryButton).performClick();
        MyTab.waitFor(() -> update.getUpdateCallback() != null);
        ((View) update.binding.secondaryButton).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) update.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(server.baseUrl() + "files/uuid-a",
            shadowOf(downloads.getRequest(update.getDownloadId())).getUri().toString());

        // The system's download service (stand-in) fetches it; the poll shows it done, unpacks it and asks to install
        MyTab.waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
        assertEquals(100, ((LinearProgressIndicator) update.binding.progressBar).getProgress());
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.fennetix.elvilio.client.app.fileprovider/update/update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        java.io.File apk = new java.io.File(update.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertEquals(20000, apk.length());
    }
}
