package com.fennetix.elvilio.client.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth2.DeviceHomeFragment;
import app.auth2.TabbedFragment;
import app.device2.AppConstants;
import app.device2.DeviceConfig;
import app.devices.ui.ImageListAdapter;
import app.ui.actions.LoadingPopupManager;
import app.ui.dialog.InputDialogFragment;
import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity;
import com.fennetix.elvilio.client.app.ui.DeviceSettingsActivity;
import java.util.Set;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import unnamed.AppGraph;

/**
 * The launcher's Devices tab as a user meets it. The cards of the devices this phone bound (stored
 * as the app keeps them), a card's page and its settings, the device info page with its rename, the card's controls
 * list; with no card, the empty state's carousel and its two links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApplication.class)
public class DevicesTabTest {
    private static final String FIRST = "PS11A1240800127";
    private static final String SECOND = "PS11A1240800999";

    private static org.robolectric.android.controller.ActivityController<ClientAppMainActivity> launcher;

    /** The launcher on its Devices tab, with these devices bound earlier. */
    private static ClientAppMainActivity devicesTab(Set<String> bound) throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                AppGraph.dataStore().updateData((prefs, c) -> {
                    MutablePreferences p = prefs.toMutablePreferences();
                    p.set(AppConstants.boundedDevicesKey, bound);
                    return p;
                }, cont));
        launcher = MyTab.launcher();
        ClientAppMainActivity main = launcher.get();
        main.findViewById(R.id.menu_manager).performClick();
        MyTab.waitFor(() -> shown(main.getSupportFragmentManager(), TabbedFragment.class) != null);
        return main;
    }

    /** The fragment of this type the user sees (a pager's page beside the current one is not resumed). */
    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
            T inner = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static <T> T stored(DeviceConfig card, Preferences.Key<T> key) {
        try {
            Preferences prefs = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> FlowKt.first(card.getDataStore().getData(), cont));
            return prefs.get(key);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Selects the second card and opens its settings (the card's settings button). */
    private static DeviceSettingsActivity secondCardSettings(ClientAppMainActivity main) throws Exception {
        MyTab.waitFor(() -> shown(main.getSupportFragmentManager(), TabbedFragment.class).pagerAdapter.getItemCount() == 2);
        TabbedFragment tabs = shown(main.getSupportFragmentManager(), TabbedFragment.class);
        assertEquals(View.VISIBLE, tabs.binding.tabLayout.getVisibility());
        tabs.binding.tabLayout.getTabAt(1).select();
        MyTab.waitFor(() -> shown(main.getSupportFragmentManager(), DeviceHomeFragment.class) != null
                && shown(main.getSupportFragmentManager(), DeviceHomeFragment.class).deviceConfig.serialNumber.equals(SECOND));
        DeviceHomeFragment home = shown(main.getSupportFragmentManager(), DeviceHomeFragment.class);
        // No device of the card's is plugged in: the card offers no Reset or Remove
        assertFalse(home.binding.tertiaryButton.isEnabled() || home.binding.quaternaryButton.isEnabled());
        home.binding.secondaryButton.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SECOND, opened.getStringExtra("sn"));
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class, opened).setup().get();
        MyTab.waitFor(() -> settings.binding.label.isEnabled());
        return settings;
    }

    @Test
    public void theBoundDevicesAreCardsAndACardsSettingIsKept() throws Exception {
        DeviceSettingsActivity settings = secondCardSettings(devicesTab(Set.of(FIRST, SECOND)));
        DeviceConfig card = settings.getDevice();
        assertEquals(SECOND, card.serialNumber);
        SwitchCompat screenAvailable = (SwitchCompat) settings.binding.label;
        boolean allowed = card.getScreenshotFlow().getValue();
        // The switch shows "screen available", the inverse of the card's stored screenshot setting.
        assertEquals(!allowed, screenAvailable.isChecked());
        screenAvailable.performClick();
        MyTab.waitFor(() -> card.getScreenshotFlow().getValue() != allowed);
        assertEquals(!allowed, stored(card, DeviceConfig.screenshot));

        // Back on the launcher, its cards are there, the refreshed list bound anew
        settings.finish();
        launcher.pause().stop().restart().resume();
        for (int i = 0; i < 20; i++) AppStart.pass100ms();
        TabbedFragment tabs = shown(launcher.get().getSupportFragmentManager(), TabbedFragment.class);
        assertEquals(2, tabs.pagerAdapter.getItemCount());
    }

    @Test
    public void theInfoPageShowsTheCardAndARenameIsKept() throws Exception {
        DeviceSettingsActivity settings = secondCardSettings(devicesTab(Set.of(FIRST, SECOND)));
        settings.binding.container1.performClick();
        Intent opened = shadowOf(settings).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<DeviceInfoActivity> page = Robolectric.buildActivity(DeviceInfoActivity.class, opened).setup();
        MyTab.waitFor(() -> page.get().getDevice() != null);

        // The rename dialog open while the page is rebuilt (a rotation) closes: rebuilt, it had no listener
        page.get().binding.secondaryExporter.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        page.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DeviceInfoActivity info = page.get();
        assertEquals(null, info.getSupportFragmentManager().findFragmentByTag("MiddleDialogBoxEditAndText"));
        MyTab.waitFor(() -> info.getDevice() != null);
        assertEquals(SECOND, info.getDevice().serialNumber);
        assertTrue("a bound card can be renamed", info.binding.secondaryExporter.isClickable());

        info.binding.secondaryExporter.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        InputDialogFragment rename = (InputDialogFragment) info.getSupportFragmentManager().findFragmentByTag("MiddleDialogBoxEditAndText");
        assertNotNull("the rename dialog", rename);
        ((EditText) rename.requireDialog().findViewById(R.id.et_dialog_input)).setText("Desk box");
        rename.requireDialog().findViewById(R.id.btn_dialog_second).performClick();
        MyTab.waitFor(() -> "Desk box".contentEquals(info.binding.bufferName.getText()));
        assertEquals("Desk box", stored(info.getDevice(), DeviceConfig.USB_NAME_KEY));
    }

    @Test
    public void withNoCardTheCarouselTurnsAndItsLinksOpen() throws Exception {
        ClientAppMainActivity main = devicesTab(Set.of());
        TabbedFragment tabs = shown(main.getSupportFragmentManager(), TabbedFragment.class);
        MyTab.waitFor(() -> tabs.binding.placeholderPager.getAdapter() instanceof ImageListAdapter);
        assertEquals(View.VISIBLE, tabs.binding.layout.getVisibility());
        int first = tabs.binding.placeholderPager.getCurrentItem();
        MyTab.waitFor(() -> tabs.binding.placeholderPager.getCurrentItem() == first + 1);

        // "Add a device": asks before opening the vendor's page in the browser
        tabs.binding.actionText.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(-1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().startsWith("https://vendor.example"));

        // "Scan for a device", with none plugged in: the app asks the user to plug one in
        tabs.binding.button.performClick();
        MyTab.waitFor(() -> LoadingPopupManager.getInstance().popupB != null && LoadingPopupManager.getInstance().popupB.isShowing());
    }

    @Test
    public void theHomeControlsListSwitchesACardsControl() throws Exception {
        ClientAppMainActivity main = devicesTab(Set.of(FIRST));
        MyTab.waitFor(() -> shown(main.getSupportFragmentManager(), DeviceHomeFragment.class) != null);
        DeviceHomeFragment home = shown(main.getSupportFragmentManager(), DeviceHomeFragment.class);
        RecyclerView groups = home.binding.bannerContainer;
        MyTab.waitFor(() -> groups.getChildCount() == 6);
        // The first group, the floating window's buttons: its rows in a pop-up
        groups.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView rows = home.popupWindow.getContentView().findViewById(R.id.rv_popup);
        MyTab.waitFor(() -> rows.getChildCount() == 4);
        CompoundButton power = rows.getChildAt(0).findViewById(R.id.item_checkbox);
        MyTab.waitFor(power::isChecked);
        rows.getChildAt(0).performClick();
        MyTab.waitFor(() -> !power.isChecked() && Boolean.FALSE.equals(stored(home.deviceConfig, DeviceConfig.floatingWindowShowPower)));
    }
}
