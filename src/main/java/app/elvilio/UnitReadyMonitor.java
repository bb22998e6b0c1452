/*
 * Thread that calls testUnitReady on the UDisk connection about once per second until interrupted.
 * The first failure logs a warning, launches a RemoteSetupTask for the UsbSession on a
 * main-dispatcher scope, and ends the thread.
 */
package app.elvilio;

import android.util.Log;
import app.hardware.usb.UdiskSession;
import app.hardware.usb.UsbSession;

/**
 * Background thread that periodically tests unit readiness of the UDisk device
 * and fires a disconnect on failure.
 */
public final class UnitReadyMonitor extends Thread {
    public final UdiskSession device;
    public final UsbSession listener;

    public UnitReadyMonitor(UdiskSession udiskDevice, UsbSession usbSession) {
        this.device = udiskDevice;
        this.listener = usbSession;
    }

    @Override
    public final void run() {
        while (!isInterrupted()) {
            try {
                this.device.connection.testUnitReady();
                try {
                    // An interrupt during the sleep ends the thread quietly through this return.
                    // An interrupt that arrives between checks ends it at the loop condition
                    // instead.
                    Thread.sleep(1000L);
                } catch (Exception ignored) {
                    return;
                }
            } catch (Exception e) {
                Log.w("UdiskSession", "test unit ready fail, trigger disconnect", e);
                kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                // The scope's Main dispatcher applies because the extra context is empty. The
                // launched job is not awaited, so the thread exits right after scheduling it.
                kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new RemoteSetupTask(
                                this.listener, null, 0));
                return;
            }
        }
    }
}
