package stubs.device;

import android.content.Context;
import java.io.File;
import java.util.HexFormat;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands for the user's hand plugging a device into the phone: builds a stand-in device in the state a
 * user's device would be in, and plugs it in (StandInUsb.plug). The start command's -Ddevice=NAME and the
 * tests use it. States:
 * - new: out of the box, never bound (lifecycle NEW, incognito not set, no lock);
 * - bound: bound to another phone, PIN set;
 * - pin: bound to this phone (its registration kept under the app's files directory), PIN set;
 * - locked: as pin, after too many wrong PINs: locked out for five minutes;
 * - init: initialized without a host (lifecycle INIT, incognito not set, no lock), while this phone still lists
 *   it as a bound device (its card, from an earlier binding, kept in the app's settings store) but holds no key
 *   for it;
 * - recovery: in its recovery phase (lifecycle RECOVERY), bound to another phone with a PIN set; only its
 *   recovery key resets it.
 * Identity printed on the device's label: serial PS11A1240800127, bind password K7Q2XD, recovery key
 * 5f0c...; PIN 1234.
 */
public final class StandInDevices {
    private StandInDevices() {}

    public static final String SERIAL = "PS11A1240800127";
    public static final String BIND_PASSWORD = "K7Q2XD";
    public static final String RECOVERY_KEY_HEX = "5f0c3a9e21d84b7f96e0c4a1b2d3e4f5061728394a5b6c7d8e9f0a1b2c3d4e5f";
    public static final String PIN = "1234";

    public static StandInDevice create(String state) {
        Context app = RuntimeEnvironment.getApplication();
        StandInDevice device = new StandInDevice(SERIAL, BIND_PASSWORD, HexFormat.of().parseHex(RECOVERY_KEY_HEX));
        DeviceAuth auth = device.auth;
        switch (state) {
            case "new":
                break;
            case "bound":
                auth.bindHost(AuthWire.random(AuthWire.HOST_ID), AuthWire.random(AuthWire.KEY), "Another phone");
                auth.incognito = DeviceAuth.INCOGNITO_DISABLED;
                auth.setCredential(DeviceAuth.LOCK_PIN, AuthWire.ascii(PIN));
                break;
            case "pin":
            case "locked": {
                byte[] id = AuthWire.random(AuthWire.HOST_ID);
                byte[] key = AuthWire.random(AuthWire.KEY);
                auth.bindHost(id, key, android.os.Build.BRAND + " " + android.os.Build.MODEL);
                ShadowAuthSession.HostKeys.write(ShadowAuthSession.HostKeys.file(app.getFilesDir(), SERIAL), id, key);
                auth.incognito = DeviceAuth.INCOGNITO_DISABLED;
                auth.setCredential(DeviceAuth.LOCK_PIN, AuthWire.ascii(PIN));
                if (state.equals("locked")) {
                    auth.failedAttempts = DeviceAuth.MAX_ATTEMPTS;
                    auth.lockoutUntil = auth.nowSeconds() + 300;
                }
                break;
            }
            case "init":
                auth.lifecycle = DeviceAuth.INIT;
                keepBoundCard(SERIAL);
                break;
            case "recovery":
                auth.bindHost(AuthWire.random(AuthWire.HOST_ID), AuthWire.random(AuthWire.KEY), "Another phone");
                auth.incognito = DeviceAuth.INCOGNITO_DISABLED;
                auth.setCredential(DeviceAuth.LOCK_PIN, AuthWire.ascii(PIN));
                auth.lifecycle = DeviceAuth.RECOVERY;
                break;
            default:
                throw new IllegalArgumentException("device state " + state + ": one of new, bound, pin, locked, init, recovery");
        }
        return device;
    }

    /** The phone's side of an earlier binding: the serial among the app's bound devices (its settings store). */
    private static void keepBoundCard(String serial) {
        try {
            kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, c) ->
                    androidx.datastore.preferences.core.PreferencesKt.edit(unnamed.AppGraph.dataStore(), (prefs, c2) -> {
                        ((androidx.datastore.preferences.core.MutablePreferences) prefs).set(
                                app.device2.AppConstants.boundedDevicesKey, java.util.Set.of(serial));
                        return kotlin.Unit.INSTANCE;
                    }, c));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the device in the given state and plugs it into the phone. */
    public static StandInDevice plugIn(String state) {
        StandInDevice device = create(state);
        StandInUsb.plug(RuntimeEnvironment.getApplication(), device);
        return device;
    }

    public static String describe(StandInDevice d) {
        DeviceAuth a = d.auth;
        return "serial " + d.serial + ", model " + d.model + ", name " + d.name + ", active " + d.active
                + ", expiring " + d.expiring + ", lifecycle " + a.lifecycle + ", incognito " + a.incognito
                + ", lock type " + a.lockType + ", failed " + a.failedAttempts + ", lockout until " + a.lockoutUntil
                + ", hosts " + a.hostNames.values() + ", app sessions " + d.sessionsForApp
                + ", permission requests " + StandInUsb.permissionRequests.size() + ", low-power mode " + d.lowPowerMode;
    }
}
