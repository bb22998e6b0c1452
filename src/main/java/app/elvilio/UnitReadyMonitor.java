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
        // Checks readiness once a second.
        while (!isInterrupted()) {
            try {
                this.device.connection.testUnitReady();
                try {
                    Thread.sleep(1000L);
                } catch (Exception ignored) {
                    return;
                }
            } catch (Exception e) {
                Log.w("UdiskSession", "test unit ready fail, trigger disconnect", e);
                o7.f_2 dispatcher = h7.F_2.a;
                // Disconnect handling is started off this thread. The monitor then returns, so it
                // fires at most once per monitor.
                h7.w_2.q(h7.w_2.b(m7.o_2.a), null, null,
                        new RemoteSetupTask(
                                this.listener, null, 0), 3);
                return;
            }
        }
    }
}
