package com.fennetix.elvilio.client.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import app.device2.AppConstants;
import app.ui.binding.FrameStatsHolder;

import com.fennetix.elvilio.client.app.MyTab;
import com.fennetix.elvilio.client.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The permissions screen, opened from the My tab, shows each permission as the system holds it (camera granted,
 * location denied, so no background-location row); a row asks for its permission or the battery exemption, and the
 * screen shows the grant when the user comes back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    @Test
    public void theScreenShowsGrantedAndDeniedPermissionsAndAsksForThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<PermissionsActivity> controller =
            Robolectric.buildActivity(PermissionsActivity.class, MyTab.tap(MyTab.open(), R.id.cl_settings_row6)).setup();
        PermissionsActivity screen = controller.get();
        FrameStatsHolder b = screen.binding;
        assertTrue(((CompoundButton) PermissionsBindingKt.getCameraSwitch(b)).isChecked());
        assertFalse(((CompoundButton) PermissionsBindingKt.getLocationSwitch(b)).isChecked());
        assertEquals(View.GONE, ((View) PermissionsBindingKt.getBackgroundLocationLayout(b)).getVisibility());
        assertFalse(((CompoundButton) PermissionsBindingKt.getBatterySwitch(b)).isChecked());
        // Not an OPPO phone: no background-running row
        assertEquals(View.GONE, ((View) PermissionsBindingKt.getOppoLayout(b)).getVisibility());

        ((View) PermissionsBindingKt.getLocationLayout(b)).performClick();
        assertArrayEquals(PermissionsActivity.Companion.getLOCATION_PERMISSIONS(),
            shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        ((View) PermissionsBindingKt.getBatteryLayout(b)).performClick();
        Intent battery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + screen.getPackageName(), battery.getDataString());

        // The user allows both and comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(screen.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(screen.getPackageName(), true);
        controller.pause().resume();
        assertTrue(((CompoundButton) PermissionsBindingKt.getLocationSwitch(b)).isChecked());
        assertEquals(View.VISIBLE, ((View) PermissionsBindingKt.getBackgroundLocationLayout(b)).getVisibility());
        assertTrue(((CompoundButton) PermissionsBindingKt.getBatterySwitch(b)).isChecked());
    }

    @Test
    public void theNotificationsSwitchIsKeptAcrossAReopen() throws Exception {
        Intent opened = MyTab.tap(MyTab.open(), R.id.cl_settings_row6);
        PermissionsActivity first = Robolectric.buildActivity(PermissionsActivity.class, opened).setup().get();
        ((View) PermissionsBindingKt.getNotificationLayout(first.binding)).performClick();
        assertTrue(((CompoundButton) PermissionsBindingKt.getNotificationSwitch(first.binding)).isChecked());
        // The screen is closed once the switch's state is stored
        MyTab.waitFor(() -> Boolean.TRUE.equals(MyTab.stored().get(AppConstants.microphoneKey)));
        first.finish();
        PermissionsActivity again = Robolectric.buildActivity(PermissionsActivity.class, opened).setup().get();
        MyTab.waitFor(() -> ((CompoundButton) PermissionsBindingKt.getNotificationSwitch(again.binding)).isChecked());
    }
}
