package com.fennetix.elvilio.client.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.device2.AppConstants;

import com.fennetix.elvilio.client.app.MyTab;
import com.fennetix.elvilio.client.app.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * About, opened from the My tab, shows the app's version; its legal links open their pages in the web
 * page viewer, which shows the page once loaded and, when a page does not load in time, its retry.
 * The OTA screen, which no page of the app links, opens by name (the start command's -Dactivity).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutFromTheMyTabOpensTheLegalPagesInTheWebViewer() throws Exception {
        AboutActivity about = MyTab.tap(MyTab.open(), R.id.cl_settings_row1, AboutActivity.class);
        assertTrue(((TextView) about.binding.label).getText().toString().endsWith(" :2.1.2"));
        boolean zh = "zh".equals(about.getString(2131951869));
        String[] expected = zh
            ? new String[] {AppConstants.softwareLicenseZhUrl, AppConstants.userAgreementZhUrl, AppConstants.privacyPolicyZhUrl}
            : new String[] {AppConstants.softwareLicenseUrl, AppConstants.userAgreementUrl, AppConstants.privacyPolicyUrl};
        // The rows a user taps by what they say
        View[] links = {row(about, R.string.software_license), row(about, R.string.user_agreement), row(about, R.string.privacy_policy)};
        for (int i = 0; i < links.length; i++) {
            links[i].performClick();
            Intent opened = shadowOf(about).getNextStartedActivity();
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
            WebView webView = page.binding.webView;
            assertEquals(expected[i], shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            assertEquals(false, webView.getSettings().getAllowFileAccess());
            if (i == 0) {
                // The page loads (the WebView's calls): it shows, the error panel does not; no timeout follows.
                shadowOf(webView).getWebViewClient().onPageStarted(webView, expected[i], null);
                shadowOf(webView).getWebViewClient().onPageFinished(webView, expected[i]);
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
                assertEquals(View.VISIBLE, webView.getVisibility());
                assertEquals(View.INVISIBLE, page.binding.errorLayout.getVisibility());
            } else if (i == 1) {
                // No answer within 10 s: the page hides and retry shows; retry loads the page again.
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
                assertEquals(View.INVISIBLE, webView.getVisibility());
                assertEquals(View.VISIBLE, page.binding.retryButton.getVisibility());
                page.binding.retryButton.performClick();
                assertEquals(1, shadowOf(webView).getReloadInvocations());
            }
        }
    }

    @Test
    public void aPageOfThisMachineFinishesWhateverItsStatusAndRetryFetchesItAgain() throws Exception {
        int port;
        try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
            new Intent().putExtra("url", "http://127.0.0.1:" + port + "/a.html")).setup().get();
        // Before any failure the error panel is hidden
        assertEquals(View.INVISIBLE, page.binding.errorLayout.getVisibility());
        // Nothing serves the page yet: after the viewer's 10 s, its retry
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.binding.retryButton.getVisibility());
        // Served now, though not found (404): retry fetches it again and the page finishes, shown without the panel
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
            new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        server.start();
        try {
            page.binding.retryButton.performClick();
            MyTab.waitFor(() -> page.timedOut);
            assertEquals(View.VISIBLE, page.binding.webView.getVisibility());
            assertEquals(View.INVISIBLE, page.binding.errorLayout.getVisibility());
        } finally {
            server.stop(0);
        }
    }

    /** The clickable row that shows this label. */
    private static View row(AboutActivity about, int label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        about.getWindow().getDecorView().findViewsWithText(found, about.getString(label), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        return row;
    }

    @Test
    public void theOtaScreenOpens() {
        OTAActivity ota = Robolectric.buildActivity(OTAActivity.class).setup().get();
        assertTrue(ota.findViewById(R.id.main).isShown());
    }
}
