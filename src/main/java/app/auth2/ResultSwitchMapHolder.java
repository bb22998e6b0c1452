/*
 * Builds static int tables that switch statements can index by enum ordinal. The public field ends
 * up holding the table for UsbState.
 */
package app.auth2;

import app.hardware.usb.UsbState;
import app.model.ResultType;

public abstract class ResultSwitchMapHolder {
    public static final int[] $SwitchMap$app$model$ResultType;

    static {
        int[] map = new int[ResultType.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        // UsbState ordinals 1, 2 and 3 map to cases 1, 2 and 3, ordinal 0 maps to case 4, and any
        // further ordinal stays 0.
        int[] usbMap = new int[UsbState.values().length];
        try {
            usbMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            usbMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            usbMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            usbMap[0] = 4;
        } catch (NoSuchFieldError e) {}
        // The field is assigned usbMap, the UsbState table.
        $SwitchMap$app$model$ResultType = usbMap;
    }
}
