package com.fennetix.elvilio.client.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import app.device2.AppConstants;
import com.fennetix.elvilio.client.app.ui.SplashActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppGraph;

/**
 * The app's start as a user meets it. ClientApplication, then the launcher: a first start shows the consent
 * panel; agree without the box ticked does not pass; ticked, agree shows the home tabs and stores agreement="true";
 * a later start goes straight to the tabs. SplashActivity, started by name, does the same and opens the launcher.
 * The consent text's policy link opens the web viewer, which shows the link's title in its bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApplication.class)
public class ConsentStartTest {
    @Before
    public void clearStoredAgreement() throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                AppGraph.dataStore().updateData((prefs, c) -> {
                    MutablePreferences cleared = prefs.toMutablePreferences();
                    cleared.clear();
                    return cleared;
                }, cont));
    }

    private static String agreement() throws Exception {
        Preferences prefs = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(AppGraph.dataStore().getData(), cont));
        return prefs.get(AppConstants.agreementKey);
    }

    /** Lets the DataStore's IO thread and the posted steps run: real time passes, then the main looper catches up. */
    private static void settle(long ms) throws InterruptedException {
        for (long waited = 0; waited < ms; waited += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static boolean consentShown(ClientAppMainActivity a) {
        return ((View) a.binding.metricBuffer).getVisibility() == View.VISIBLE
                && ((View) a.binding.logBuffer).getVisibility() != View.VISIBLE;
    }

    private static boolean tabsShown(ClientAppMainActivity a) {
        return ((View) a.binding.logBuffer).getVisibility() == View.VISIBLE
                && ((View) a.binding.metricBuffer).getVisibility() != View.VISIBLE;
    }

    @Test
    public void launcherAsksOnceThenGoesStraightToTheTabs() throws Exception {
        ClientAppMainActivity first = Robolectric.buildActivity(ClientAppMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        settle(300);
        assertTrue("a first start shows the consent panel", consentShown(first));
        assertEquals(0, (int) first.viewModel.getScanCounterFlow().getValue());

        View agree = (View) first.binding.resourceConfig;
        agree.performClick();
        settle(300);
        assertFalse("agree without the box ticked does not pass", tabsShown(first));
        assertTrue(consentShown(first));

        ((AppCompatCheckBox) first.binding.agreementCheckBox).setChecked(true);
        agree.performClick();
        settle(300);
        assertTrue("ticked, agree shows the home tabs", tabsShown(first));
        assertEquals(3, first.getTabs().size());
        assertEquals("true", agreement());

        ClientAppMainActivity second = Robolectric.buildActivity(ClientAppMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        settle(1200);
        assertTrue("a later start goes straight to the tabs", tabsShown(second));
    }

    @Test
    public void thePolicyLinkOpensTheWebViewerUnderTheLinksTitle() throws Exception {
        ClientAppMainActivity a = Robolectric.buildActivity(ClientAppMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        settle(300);
        // The link over "Privacy Policy" in the consent text, as the user taps it
        android.widget.TextView consent = a.findViewById(R.id.main_title);
        android.text.Spanned text = (android.text.Spanned) consent.getText();
        String policy = a.getString(R.string.privacy_policy);
        for (android.text.style.ClickableSpan link : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals(policy)) link.onClick(consent);
        }
        Intent opened = shadowOf(a).getNextStartedActivity();
        com.fennetix.elvilio.client.app.ui.WebViewActivity page =
                Robolectric.buildActivity(com.fennetix.elvilio.client.app.ui.WebViewActivity.class, opened).setup().get();
        assertEquals(policy, ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void disagreeClosesTheLauncher() throws Exception {
        ClientAppMainActivity a = Robolectric.buildActivity(ClientAppMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        settle(300);
        ((View) a.binding.attributeBuffer).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void splashAsksThenOpensTheLauncherAndLaterPassesStraightOn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(300);
        assertEquals(View.VISIBLE, splash.binding.contentLayout.getVisibility());

        splash.binding.agreeButton.performClick();
        settle(300);
        assertNull("agree without the box ticked does not pass", shadowOf(splash).getNextStartedActivity());
        assertNull(agreement());

        ((AppCompatCheckBox) splash.binding.agreementCheckBox).setChecked(true);
        splash.binding.agreeButton.performClick();
        settle(300);
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(ClientAppMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("true", agreement());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(1300);
        assertEquals(View.INVISIBLE, again.binding.contentLayout.getVisibility());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(ClientAppMainActivity.class.getName(), next.getComponent().getClassName());

        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        refused.binding.disagreeButton.performClick();
        assertTrue(refused.isFinishing());
    }
}
