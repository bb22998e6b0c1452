package app.hardware.usb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.ui.dialog.InputDialogFragment;
import com.fennetix.elvilio.client.app.R;
import com.fennetix.elvilio.client.app.ui.DeviceInfoActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.device.StandInDevices;

/**
 * The device info page of a booted device, opened as its card's settings open it: the app asks the device's
 * management service for its serial, name and OS version and shows each in its row; a rename names the card.
 */
public class DeviceInfoBootedTest extends LauncherBootedTest {
    /** The id name of the row [text] stands in. */
    private static String row(TextView text) {
        return text.getResources().getResourceEntryName(((View) text.getParent().getParent()).getId());
    }

    @Test
    public void theInfoPageShowsTheSerialTheDeviceReports() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putExtra("sn", StandInDevices.SERIAL);
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, opened).setup().get();
        waitFor("the serial the device reports", () -> StandInDevices.SERIAL.contentEquals(info.binding.pendingExport.getText()));
        waitFor("the name and OS version the device reports", () -> os.getName().contentEquals(info.binding.bufferName.getText())
                && os.getOsVersion().contentEquals(info.binding.buffer.getText()));
        assertEquals("cl_device_info_serial", row(info.binding.pendingExport));
        assertEquals("cl_device_info_name", row(info.binding.bufferName));
        assertEquals("cl_device_info_version", row(info.binding.buffer));

        info.binding.secondaryExporter.performClick();
        InputDialogFragment rename = waitFor("the rename dialog", () -> (InputDialogFragment)
                info.getSupportFragmentManager().findFragmentByTag("MiddleDialogBoxEditAndText"));
        ((TextView) rename.requireDialog().findViewById(R.id.et_dialog_input)).setText("Attic Box 3");
        rename.requireDialog().findViewById(R.id.btn_dialog_second).performClick();
        waitFor("the new name in the name row", () -> "Attic Box 3".contentEquals(info.binding.bufferName.getText()));
    }
}
