package typeface.compat;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

/** USB descriptor checks for the device's OS-mode face. */
public final class FontFileLoader {
    private FontFileLoader() {
    }

    /** True when some interface of the device is named "ELVILIO" (the booted device's vendor link). */
    /** [prefix] followed by [value] in decimal, as the log lines build their messages. */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static boolean hasElvilioInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if ("ELVILIO".equals(usbInterface.getName())) {
                return true;
            }
        }
        return false;
    }
}
