package stubs.device;

import android.hardware.usb.UsbDevice;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands for UsbDevice's native id lookup (libandroid_runtime): the id of /dev/bus/usb/BBB/DDD is
 * BBB * 1000 + DDD, as usb_device_get_unique_id_from_name computes it.
 */
@Implements(UsbDevice.class)
public class ShadowStandInUsbDevice {
    @Implementation
    protected static int native_get_device_id(String name) {
        String[] parts = name.split("/");
        try {
            return Integer.parseInt(parts[parts.length - 2]) * 1000 + Integer.parseInt(parts[parts.length - 1]);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
