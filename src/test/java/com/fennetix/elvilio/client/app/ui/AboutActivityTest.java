package com.fennetix.elvilio.client.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import app.device2.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.vendorapi.VendorApiServer;

/** J5, J6, J8: About's legal links open in the web page viewer; its update entry follows the check. */
@RunWith(RobolectricTestRunner.class)

public class AboutActivityTest {
    private final VendorApiServer server = VendorApiServer.shared();

    @Test
    public void legalLinksOpenTheirPagesInTheWebViewer() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        boolean zh = "zh".equals(about.getString(2131951869));
        String[] expected = zh
            ? new String[] {AppConstants.softwareLicenseZhUrl, AppConstants.userAgreementZhUrl, AppConstants.privacyPolicyZhUrl}
            : new String[] {AppConstants.softwareLicenseUrl, AppConstants.userAgreementUrl, AppConstants.privacyPolicyUrl};
        View[] links = {about.binding.container4, about.binding.container2, about.binding.container1};
        for (int i = 0; i < links.length; i++) {
            links[i].performClick();
            Intent opened = shadowOf(about).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(expected[i], opened.getStringExtra("url"));

            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
            WebView webView = page.binding.webView;
            assertEquals(expected[i], shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());
            assertEquals(false, webView.getSettings().getAllowFileAccess());
        }
    }

    @Test
    public void theUpdateEntryOpensTheUpdateScreenOnlyWhenANewerVersionExists() throws Exception {
        server.setLatest(new VendorApiServer.Release("2.1.2", false, "", 1600000000L, "uuid-same", new byte[] {1}));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Thread.sleep(500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        about.binding.container3.performClick();
        assertNull(shadowOf(about).getNextStartedActivity());

        server.setLatest(new VendorApiServer.Release("2.4.0", false, "", 1700000000L, "uuid-new", new byte[] {1}));
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AppUpdateActivityTest.waitFor(() -> again.binding.footer.getVisibility() == View.VISIBLE);
        again.binding.container3.performClick();
        assertEquals(AppUpdateActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOtaScreenOpens() {
        OTAActivity ota = Robolectric.buildActivity(OTAActivity.class).setup().get();
        assertTrue(ota.findViewById(com.fennetix.elvilio.client.app.R.id.main).isShown());
    }
}
