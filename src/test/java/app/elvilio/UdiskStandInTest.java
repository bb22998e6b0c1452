package app.elvilio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.device.StandInDevice;
import stubs.device.StandInDevices;
import stubs.device.StandInUsb;

/**
 * The app's u-disk transport (UsbMassStorageConnection and PageReader, as UdiskSession and UsbRefreshTask use them)
 * against the stand-in device: identity and flags read from the device's state, low-power mode, refusals, unplug.
 */
@RunWith(RobolectricTestRunner.class)

public class UdiskStandInTest {

    private UsbMassStorageConnection open(StandInDevice device) {
        Application app = RuntimeEnvironment.getApplication();
        UsbManager usb = app.getSystemService(UsbManager.class);
        usb.requestPermission(device.usbDevice(),
                PendingIntent.getBroadcast(app, 0, new Intent("test.PERMISSION"), PendingIntent.FLAG_IMMUTABLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(usb.hasPermission(device.usbDevice()));
        return new UsbMassStorageConnection(app, device.usbDevice());
    }

    @Test
    public void readsSerialModelAndFlagsFromTheDevice() {
        StandInDevice device = StandInDevices.plugIn("new");
        device.expiring = true;
        UsbMassStorageConnection connection = open(device);

        byte[] page = connection.inquiry(0x80);
        String serial = new String(Arrays.copyOfRange(page, 4, 4 + page[3]), StandardCharsets.US_ASCII);
        assertEquals(StandInDevices.SERIAL, serial);
        assertEquals("PS11A1", connection.readStringWithRetry(1));
        assertEquals(StandInDevices.SERIAL, connection.readStringWithRetry(2));
        assertEquals('1', connection.readStringWithRetry(3).charAt(0));
        assertEquals('1', connection.readStringWithRetry(4).charAt(0));

        // The flags follow the device's state.
        device.active = false;
        device.expiring = false;
        assertEquals("0", connection.readStringWithRetry(3));
        assertEquals("0", connection.readStringWithRetry(4));
        assertEquals(1, device.sessionsForApp);
    }

    @Test
    public void lowPowerModeAndRefusedCommands() {
        StandInDevice device = StandInDevices.plugIn("new");
        UsbMassStorageConnection connection = open(device);

        byte[] response = connection.sendCustomCommand(new byte[] {6, 1});
        UsbMassStorageConnection.checkLowPowerResponse(response);
        assertTrue(device.lowPowerMode);
        // An unknown custom command is refused with a non-zero result.
        assertThrows(java.io.IOException.class, () ->
                UsbMassStorageConnection.checkLowPowerResponse(connection.sendCustomCommand(new byte[] {7})));
        // A page the device does not have fails the command; the connection stays usable.
        assertThrows(java.io.IOException.class, () -> connection.readStringWithRetry(9));
        connection.testUnitReady();

        StandInUsb.unplug(RuntimeEnvironment.getApplication(), device);
        assertThrows(Exception.class, connection::testUnitReady);
    }
}
