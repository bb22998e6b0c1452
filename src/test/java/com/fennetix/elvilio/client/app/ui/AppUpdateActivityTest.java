package com.fennetix.elvilio.client.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import stubs.vendorapi.VendorApiServer;

/** J7: the update screen against the vendor API stand-in. */
@RunWith(RobolectricTestRunner.class)

public class AppUpdateActivityTest {
    private final VendorApiServer server = VendorApiServer.shared();

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aNewerVersionIsShownAndItsDownloadHandedToDownloadManager() throws Exception {
        server.setLatest(new VendorApiServer.Release("2.3.0", false, "<b>faster</b>", 1700000000L, "uuid-a", new byte[] {1, 2}));
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();

        waitFor(() -> activity.getUpdateCallback() != null && "2.3.0".contentEquals(((TextView) activity.binding.subtitleLabel).getText()));
        assertEquals("faster", ((TextView) activity.binding.valueLabel).getText().toString());

        ((View) activity.binding.secondaryButton).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(server.baseUrl() + "files/uuid-a",
            shadowOf(downloads.getRequest(activity.getDownloadId())).getUri().toString());
    }

    @Test
    public void aForcedUpdateSendsBackToTheHomeScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppUpdateActivity.class).putExtra("force", true);
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();
        // No close button while the update is forced.
        assertEquals(View.INVISIBLE, activity.binding.icon.getVisibility());

        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theDownloadedArchiveIsUnzippedAndItsApkHandedToTheInstaller() throws Exception {
        server.setLatest(null);
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
        java.io.File zip = new java.io.File(activity.getCacheDir(), "update.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("readme.txt"));
            out.write("x".getBytes());
            out.putNextEntry(new java.util.zip.ZipEntry("app-release.apk"));
            out.write(new byte[] {'P', 'K', 9});
        }
        activity.setApkUri(android.net.Uri.fromFile(zip));

        ((View) activity.binding.primaryButton).performClick();
        Intent[] install = new Intent[1];
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        install[0] = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.fennetix.elvilio.client.app.fileprovider/update/update.apk", install[0].getData().toString());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        java.io.File apk = new java.io.File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertEquals(3, apk.length());
    }
}
