/*
 * Broadcast receiver with two modes, chosen by the constructor and fixed in mode. In mode 0, a
 * matching permission-result broadcast resumes the waiting continuation with the device's current
 * permission state and then unregisters the receiver. In mode 1, it reacts to package broadcasts
 * whose data names com.google.android.gms. onReceive branches only on mode.
 */
package app.device2;

import kotlin.coroutines.SafeContinuation;
import kotlin.jvm.internal.Intrinsics;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import app.transport.Connection;

public final class UsbPermissionReceiver extends BroadcastReceiver {
    public final int mode;
    public Object callback;
    public final Object owner;

    /**  模式1: 系统广播监听（USB权限） */
    public UsbPermissionReceiver(SafeContinuation callback, UsbDeviceSession owner) {
        this.mode = 0;
        this.callback = callback;
        this.owner = owner;
    }

    /**  模式2: Google Play Services 包广播监听 */
    public UsbPermissionReceiver(Connection owner) {
        this.mode = 1;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (mode == 0) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            if (Intrinsics.areEqual(intent.getAction(), "com.fennetix.elvilio.REQUEST_DEVICE_PERMISSION_RESULT")) {
                Boolean hasPermission = ((UsbDeviceSession) owner).hasPermission(context);
                ((SafeContinuation) callback).resumeWith(hasPermission);
                // Unregistering right after the resume keeps the continuation from being resumed
                // twice by this registration; a SafeContinuation throws if it is resumed a second
                // time.
                context.unregisterReceiver(this);
            }
        } else {
            Uri data = intent.getData();
            if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
                Object obj = ((Connection) owner).state;
                throw null;
            }
        }
    }
}
