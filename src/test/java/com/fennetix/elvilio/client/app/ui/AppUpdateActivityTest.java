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

import stubs.vendorapi.VendorApiServer;

/**
 * J7 from About's update entry, against the vendor API stand-in: with no newer version the entry only says so;
 * with one, the entry opens the update screen, which shows the version and hands its download to DownloadManager.
 * Then the installer: the downloaded archive's APK goes to the package installer.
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
    public void aNewerVersionOpensFromAboutAndItsDownloadGoesToDownloadManager() throws Exception {
        ClientAppMainActivity main = MyTab.open();
        server.setLatest(new VendorApiServer.Release("2.1.2", false, "", 1600000000L, "uuid-same", new byte[] {1}));
        AboutActivity current = about(main);
        current.binding.container3.performClick();
        assertNull(shadowOf(current).getNextStartedActivity());
        assertEquals(current.getString(2131951661), ShadowToast.getTextOfLatestToast());

        server.setLatest(new VendorApiServer.Release("2.3.0", false, "<b>faster</b>", 1700000000L, "uuid-a", new byte[] {1, 2}));
        AboutActivity about = about(main);
        assertEquals(View.VISIBLE, about.binding.footer.getVisibility());
        about.binding.container3.performClick();
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class,
            shadowOf(about).getNextStartedActivity()).setup().get();
        MyTab.waitFor(() -> "2.3.0".contentEquals(((TextView) update.binding.subtitleLabel).getText()));
        assertEquals("faster", ((TextView) update.binding.valueLabel).getText().toString());

        MyTab.waitFor(() -> update.getUpdateCallback() != null);
        ((View) update.binding.secondaryButton).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) update.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(server.baseUrl() + "files/uuid-a",
            shadowOf(downloads.getRequest(update.getDownloadId())).getUri().toString());
    }

    @Test
    public void theDownloadedArchiveIsUnzippedAndItsApkHandedToTheInstaller() throws Exception {
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        java.io.File zip = new java.io.File(activity.getCacheDir(), "update.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("readme.txt"));
            out.write("x".getBytes());
            out.putNextEntry(new java.util.zip.ZipEntry("app-release.apk"));
            out.write(new byte[] {'P', 'K', 9});
        }
        // What the download's poll sets once DownloadManager reports the file.
        activity.setApkUri(android.net.Uri.fromFile(zip));

        ((View) activity.binding.primaryButton).performClick();
        MyTab.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.fennetix.elvilio.client.app.fileprovider/update/update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        java.io.File apk = new java.io.File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertEquals(3, apk.length());
    }
}
