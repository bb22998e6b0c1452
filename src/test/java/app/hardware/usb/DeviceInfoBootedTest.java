package app.hardware.usb;

import android.content.Intent;
import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.device.StandInDevices;

/**
 * J22: the device info page of a booted device, opened as its card's settings open it: the app asks the device's
 * management service for its serial and shows it.
 */
public class DeviceInfoBootedTest extends LauncherBootedTest {
    @Test
    public void theInfoPageShowsTheSerialTheDeviceReports() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("sn", StandInDevices.SERIAL);
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, opened).setup().get();
        waitFor("the serial the device reports", () -> StandInDevices.SERIAL.contentEquals(info.binding.pendingExport.getText()));
    }
}
