package com.fennetix.elvilio.client.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.datastore.preferences.core.PreferencesKt;
import com.fennetix.elvilio.client.app.ui.DeleteDeviceActivity;
import com.fennetix.elvilio.client.app.ui.RestoreActivity;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubs.device.DeviceAuth;
import stubs.device.ShadowAuthSession;
import stubs.device.StandInDevice;
import stubs.device.StandInDevices;
import stubs.device.StandInUsb;
import unnamed.AppGraph;

/**
 * The locked device's jobs from the app's start: the stand-in u-disk is plugged in, the launcher starts, the user
 * agrees and searches for the device from the Devices tab; then the user goes on through the screens the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LockedDeviceTest {
    private ClientAppMainActivity activity;
    private org.robolectric.android.controller.ActivityController<ClientAppMainActivity> launcher;

    /** The app's settings store lives as long as the process: each test starts as a first start (no consent, no device). */
    @Before
    public void firstStart() throws Exception {
        // Frames come as time passes (AppStart.pass100ms), as on a phone: a running animation takes its time
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        if (AppGraph.dataStore != null) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                PreferencesKt.edit(AppGraph.dataStore, (prefs, c2) -> { prefs.clear(); return Unit.INSTANCE; }, c));
    }

    private StandInDevice startAndScan(StandInDevice device) throws Exception {
        launcher = Robolectric.buildActivity(ClientAppMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = launcher.get();
        tap("Agree");
        tap("policy_prompt_agree");
        tap("Devices");
        tap("Scan for a device");
        return device;
    }

    /**
     * As startAndScan for a device whose card the phone lists already: the search from the Devices tab's add button;
     * the popup that follows a search by hand for a device of unset mode is confirmed, after which the app finds the
     * device on its own and opens its add-device wizard; the user goes on from the wizard's first step.
     */
    private StandInDevice startAndAdd(StandInDevice device) throws Exception {
        activity = Robolectric.buildActivity(ClientAppMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        tap("Agree");
        tap("policy_prompt_agree");
        tap("Devices");
        tap("layout_g");
        // The found-device popup says what its use implies, not that no device was detected
        waitFor("the popup's hint", () -> shown("Keep the device plugged in to this phone.", false));
        tap("popup_h");
        tap("Continue");
        return device;
    }

    /** Taps the view with this id name or text in the app's top window that has it, or types TEXT after NAME=, once the app enabled it. */
    private void tap(String what) throws Exception {
        String name = what.contains("=") ? what.substring(0, what.indexOf('=')) : what;
        View target = waitFor(name + ", enabled", () -> {
            View view = shown(name, !what.contains("="));
            return view != null && view.isEnabled() ? view : null;
        });
        if (what.contains("=")) AppStart.type((TextView) target, what.substring(what.indexOf('=') + 1));
        else target.performClick();
        AppStart.pass100ms();
    }

    /** The view with this id name or text in the app's top window that has it (the one to tap if [clickable]), or null. */
    private static View shown(String name, boolean clickable) {
        List<View> roots = AppStart.windowRoots();
        View found = null;
        for (int i = roots.size() - 1; i >= 0 && found == null; i--) found = AppStart.find(roots.get(i), name, clickable);
        return found;
    }

    /** Waits (the app's threads and the main looper running) until [value] gives non-null or true; fails after 15 s. */
    private static <T> T waitFor(String what, java.util.function.Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            AppStart.pass100ms();
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        waitFor(what, () -> condition.getAsBoolean() ? Boolean.TRUE : null);
    }

    @Test
    public void discoveryAsksPermissionAndReadsTheUdisk() throws Exception {
        StandInDevice device = StandInDevices.plugIn("new");
        device.expiring = true;
        startAndScan(device);
        waitUntil("the u-disk opened", () -> device.sessionsForApp > 0 && activity.viewModel.getExpiry() != null);
        assertFalse(StandInUsb.permissionRequests.isEmpty());
        assertEquals(StandInDevices.SERIAL, activity.viewModel.currentDevice.getSerialNumber());
        assertTrue(activity.viewModel.getActive());
    }

    @Test
    public void bindWithTheBindPassword() throws Exception {
        StandInDevice device = startAndScan(StandInDevices.plugIn("new"));
        tap("et_bind_password=WRONG1");
        waitUntil("the wrong password refused", () -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(device.auth.hostNames.isEmpty());

        tap("et_bind_password=" + StandInDevices.BIND_PASSWORD);
        tap("OK");
        waitUntil("the device bound", () -> device.auth.hostNames.containsValue("robolectric robolectric"));
        waitUntil("the device listed as bound", this::listed);
        // The bind page closes with the device's u-disk session, back on the card
        waitUntil("the bind page closed", () -> shown("et_bind_password", false) == null);
    }

    @Test
    public void unlockWithThePin() throws Exception {
        StandInDevice device = startAndScan(StandInDevices.plugIn("pin"));
        tap("Open");
        for (String key : "0000".split("")) tap(key);
        tap("confirm_button");
        waitUntil("the wrong PIN counted", () -> device.auth.failedAttempts == 1);
        assertFalse(device.auth.keyReleased);

        // The confirm button takes one tap in 2 s
        for (int i = 0; i < 20; i++) AppStart.pass100ms();
        for (String key : StandInDevices.PIN.split("")) tap(key);
        tap("confirm_button");
        waitUntil("the device unlocked and booted", () -> device.auth.booted);
        assertEquals(0, device.auth.failedAttempts);
    }

    @Test
    public void theLowPowerModeSetOnTheCardReachesTheDeviceWhenOpened() throws Exception {
        StandInDevice device = startAndScan(StandInDevices.plugIn("pin"));
        waitUntil("the card of the bound device", this::listed);
        // The status card (below the fold), after its tip
        waitFor("the status card", () -> (View) activity.findViewById(R.id.cl_home_footer)).performClick();
        waitFor("the tip on the mode", () -> shown("In low-power mode the device draws less power from this phone. It is set on the device when you open it.", false));
        tap("Got it");
        waitUntil("the mode stored on the card", () -> activity.viewModel.currentCard().getCompatibilityModeFlow().getValue());
        assertFalse(device.lowPowerMode);
        tap("Open");
        waitUntil("the mode set on the device", () -> device.lowPowerMode);
    }

    @Test
    public void aLockedOutDevicesPadOpensCountingDownWithItsKeysOff() throws Exception {
        StandInDevice device = startAndScan(StandInDevices.plugIn("locked"));
        tap("Open");
        // The device's state probe carries its lockout: the pad opens counting down, its keys off
        TextView prompt = waitFor("the PIN pad", () -> (TextView) activity.findViewById(R.id.txt_prompt_login));
        waitUntil("the countdown", () -> prompt.getText().toString().startsWith("Try again in"));
        assertFalse(((View) activity.findViewById(R.id.kb_radialShort)).isEnabled());
        // A finger's taps on its keys do nothing: each is off
        for (String key : StandInDevices.PIN.split("")) assertFalse(shown(key, true).isEnabled());
        assertFalse(device.auth.keyReleased);
    }

    @Test
    public void deleteTheDevice() throws Exception {
        startAndScan(StandInDevices.plugIn("pin"));
        java.io.File hostKey = ShadowAuthSession.HostKeys.file(activity.getFilesDir(), StandInDevices.SERIAL);
        waitUntil("the card of the bound device", this::listed);
        assertTrue(hostKey.exists());
        tap("Remove");
        tap("btn_confirm");
        // The app opened the delete screen: the user confirms there
        Intent opened = waitFor("the delete screen", () -> shadowOf(activity.getApplication()).getNextStartedActivity());
        Robolectric.buildActivity(DeleteDeviceActivity.class, opened).setup();
        tap("secondary_button");
        waitUntil("the host key deleted", () -> !hostKey.exists());
        waitUntil("the card gone", () -> !listed());
        waitFor("the result page", () -> shown("Device removed", false));
    }

    /** Drawn as on a phone (its text in real sizes), so that what fits on the screen is as the user sees it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void restoreWithTheRecoveryKey() throws Exception {
        StandInDevice device = startAndScan(StandInDevices.plugIn("pin"));
        waitUntil("the card of the bound device", this::listed);
        tap("Reset");
        tap("btn_confirm");
        Intent opened = waitFor("the restore screen", () -> shadowOf(activity.getApplication()).getNextStartedActivity());
        Robolectric.buildActivity(RestoreActivity.class, opened).setup();
        tap("button2");
        tap("input=00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff");
        tap("button3");
        waitFor("the wrong key refused", () -> shown("Key verification failed", false));
        assertEquals(DeviceAuth.BIND, device.auth.lifecycle);
        // Under the error the page's buttons stay on screen
        waitUntil("Cancel, Scan the key and OK on screen", () -> java.util.stream.Stream.of("button", "button2", "button3")
                .allMatch(id -> shown(id, true) != null && shown(id, true).getHeight() > 0));

        // The confirm button takes one tap in 2 s
        for (int i = 0; i < 20; i++) AppStart.pass100ms();
        tap("input=" + StandInDevices.RECOVERY_KEY_HEX);
        tap("button3");
        waitUntil("the device reset", () -> device.auth.lifecycle == DeviceAuth.NEW && device.auth.hostNames.isEmpty());
        waitFor("the result page", () -> shown("Device reset", false));
        // The reset bound card leaves the list and the bound serials a restart lists it from
        waitUntil("the card gone", () -> !listed() && !boundSerials().contains(StandInDevices.SERIAL));
    }

    @Test
    public void addDeviceWizardBindsWithThePassword() throws Exception {
        StandInDevice device = startAndAdd(StandInDevices.plugIn("init"));
        tap("Bind password");
        tap("et_form_input=WRONG1");
        tap("btn_form_primary");
        waitFor("the wrong password refused", () -> shown("Wrong device password.", false));
        assertTrue(device.auth.hostNames.isEmpty());

        tap("et_form_input=" + StandInDevices.BIND_PASSWORD);
        tap("btn_form_primary");
        tap("et_pager_input=Desk device");
        tap("btn_form_primary");
        waitUntil("the device bound under the name given", () -> device.auth.hostNames.containsValue("Desk device"));
    }

    @Test
    public void standalonePinSetOnTheDevice() throws Exception {
        StandInDevice device = startAndAdd(StandInDevices.plugIn("init"));
        tap("Recovery key");
        tap("et_form_input=00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff");
        tap("btn_form_primary");
        waitFor("the wrong key refused", () -> shown("Wrong recovery key.", false));

        tap("et_form_input=" + StandInDevices.RECOVERY_KEY_HEX);
        tap("btn_form_primary");
        tap("cl_mode_option2");
        // The app starts the device's PIN setup and follows it; the device's user sets the PIN there, twice
        waitFor("the PIN asked", () -> shown("Enter the PIN on the device.", false));
        assertEquals(DeviceAuth.PIN_ENTER_NEW, device.auth.pinSetup);
        device.auth.typePinOnDevice(StandInDevices.PIN);
        waitFor("the PIN asked again", () -> shown("Enter the new PIN on the device again.", false));
        device.auth.typePinOnDevice(StandInDevices.PIN);
        waitFor("the app following the setup to its end", () -> shown("PIN set.", false));
        assertEquals(DeviceAuth.LOCK_PIN, device.auth.lockType);
        assertEquals(DeviceAuth.INCOGNITO_ENABLED, device.auth.incognito);
        // Its user just typed the PIN on it: opened, the device still in INIT boots (the app's boot from INIT)
        tap("popup_p");
        // The user looks at the card a moment before opening it
        for (int i = 0; i < 20; i++) AppStart.pass100ms();
        tap("Open");
        waitUntil("the device booted", () -> device.auth.booted);
    }

    @Test
    public void factoryResetFromRecovery() throws Exception {
        StandInDevice device = startAndScan(StandInDevices.plugIn("recovery"));
        tap("Continue");
        tap("Recovery key");
        tap("et_form_input=00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff");
        tap("btn_form_primary");
        waitFor("the wrong key refused", () -> shown("Wrong recovery key.", false));
        assertEquals(DeviceAuth.RECOVERY, device.auth.lifecycle);

        tap("et_form_input=" + StandInDevices.RECOVERY_KEY_HEX);
        tap("btn_form_primary");
        waitUntil("the device reset", () -> device.auth.lifecycle == DeviceAuth.NEW && device.auth.hostNames.isEmpty());
        waitUntil("the reset reported", () -> "The device was reset to its factory state.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCardNoticesItsDeviceUnpluggedAndPluggedBack() throws Exception {
        StandInDevice device = startAndScan(StandInDevices.plugIn("pin"));
        waitUntil("the card of the bound device", this::listed);
        app.device2.UsbDeviceSession first = waitFor("the device opened", () -> activity.viewModel.currentDevice);
        // The user pulls the cable: no broadcast reaches the launcher, its device monitoring notices
        StandInUsb.unplug(activity, device);
        waitUntil("the device gone from its card", () -> activity.viewModel.currentDevice == null);
        // Plugged back, the system opens the app for it (the user allowing it)
        StandInUsb.plug(activity, device);
        launcher.newIntent(StandInUsb.openAppFor(activity, device.usbDevice()));
        waitUntil("the device back on its card", () -> activity.viewModel.currentDevice != null
                && activity.viewModel.currentDevice != first && device.sessionsForApp > 1);
        tap("Open");
        waitFor("the PIN asked", () -> shown("txt_prompt_login", false));
    }

    @Test
    public void afterThePinUnlockThePageShowsTheBootedDevicesScreen() throws Exception {
        stubs.codec.PcmH264.INSTANCE.install();
        StandInDevice device = StandInDevices.plugIn("pin");
        stubs.elvilio.ElviLioDevice os = stubs.elvilio.ElviLioBoot.INSTANCE.join(device);
        startAndScan(device);
        tap("Open");
        for (String key : StandInDevices.PIN.split("")) tap(key);
        tap("confirm_button");
        waitUntil("the device booted", () -> os.getPresent() && os.getUsb() != null);
        // The system hands the booted device to the launcher on top (its intent filter)
        launcher.newIntent(new Intent(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED)
                .putExtra(android.hardware.usb.UsbManager.EXTRA_DEVICE, os.getUsb()));
        android.view.SurfaceView view = waitFor("the device's page", () -> (android.view.SurfaceView) activity.findViewById(R.id.plugos_view));
        // The platform gives the page's view its surface; the device draws its screen
        android.view.Surface surface = new android.view.Surface(new android.graphics.SurfaceTexture(0));
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf(view).getFakeSurfaceHolder();
        android.view.SurfaceHolder holder = (android.view.SurfaceHolder) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {android.view.SurfaceHolder.class}, (p, m, a) -> m.getName().equals("getSurface") ? surface : m.invoke(fake, a));
        for (android.view.SurfaceHolder.Callback callback : new java.util.ArrayList<>(fake.getCallbacks())) callback.surfaceCreated(holder);
        os.getScreen().show(1);
        waitFor("the device's screen on the page", () -> stubs.codec.PcmH264.INSTANCE.getPictures().get(surface));
    }

    /** The serials the app's settings store holds as bound (the cards a start lists). */
    private static java.util.Set<String> boundSerials() {
        java.util.Set<String> bound = MyTab.stored().get(app.device2.AppConstants.boundedDevicesKey);
        return bound == null ? java.util.Set.of() : bound;
    }

    /** The phone lists the stand-in device as a bound device (its persistent card). */
    private boolean listed() {
        return activity.viewModel.getSessionsState().getValue().stream()
                .anyMatch(card -> card.getSn().equals(StandInDevices.SERIAL) && card.isPersistent());
    }
}
