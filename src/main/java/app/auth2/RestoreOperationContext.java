/*
 * Value holder for one restore run. It bundles the shared view model, the current device session,
 * the serial number, a persistentStorage flag, the application and a context. equals, hashCode and
 * toString all cover these six fields.
 */
package app.auth2;

import android.app.Application;
import android.content.Context;

import app.device2.UsbDeviceSession;
import app.device2.UsbDeviceViewModel;
import app.text.StringFormat;
import app.format.MessageFormatter;
import app.runtime.Intrinsics;

public final class RestoreOperationContext {
    public final UsbDeviceViewModel sharedViewModel;
    public final UsbDeviceSession currentDevice;
    public final String serialNumber;
    public final boolean persistentStorage;
    public final Application application;
    public final Context appContext;

    public RestoreOperationContext(UsbDeviceViewModel shared, UsbDeviceSession currentDevice,
                                   String serialNumber, boolean persistentStorage,
                                   Application application, Context appContext) {
        // Only the view model and device session are checked here; the serial number, application
        // and context are stored without a check.
        Intrinsics.e(shared, "sharedViewModel");
        Intrinsics.e(currentDevice, "currentDevice");
        this.sharedViewModel = shared;
        this.currentDevice = currentDevice;
        this.serialNumber = serialNumber;
        this.persistentStorage = persistentStorage;
        this.application = application;
        this.appContext = appContext;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RestoreOperationContext)) return false;
        RestoreOperationContext o = (RestoreOperationContext) other;
        // Fields are compared in declaration order through Intrinsics.a, and persistentStorage
        // with ==, so two holders are equal only when all six match.
        if (!Intrinsics.a(sharedViewModel, o.sharedViewModel)) return false;
        if (!Intrinsics.a(currentDevice, o.currentDevice)) return false;
        if (!Intrinsics.a(serialNumber, o.serialNumber)) return false;
        if (persistentStorage != o.persistentStorage) return false;
        if (!Intrinsics.a(application, o.application)) return false;
        return Intrinsics.a(appContext, o.appContext);
    }

    @Override
    public int hashCode() {
        // Hashing runs in declaration order with multiplier 31. The serial and the flag are folded
        // in through StringFormat.mixString and MessageFormatter.mixBoolean, each given the
        // running value and 31.
        int h = sharedViewModel.hashCode() * 31;
        h = MessageFormatter.mixBoolean(StringFormat.mixString((currentDevice.hashCode() + h) * 31, 31, serialNumber), 31, persistentStorage);
        h = (application.hashCode() + h) * 31;
        return appContext.hashCode() + h;
    }

    @Override
    public String toString() {
        // The serial number appears under the label sn, not under its field name.
        return "RestoreOperationContext(sharedViewModel=" + sharedViewModel
            + ", currentDevice=" + currentDevice
            + ", sn=" + serialNumber
            + ", persistentStorage=" + persistentStorage
            + ", application=" + application
            + ", appContext=" + appContext + ")";
    }
}
