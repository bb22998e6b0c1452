/*
 * Holds an open USB mass-storage session and implements CryptoCipher by sending data to the device
 * with SCSI SECURITY PROTOCOL OUT and reading the reply with SECURITY PROTOCOL IN. The label,
 * status and info strings are read from the device lazily, once each. The constructor opens the
 * connection and starts a UnitReadyMonitor thread; close stops that thread before shutting the
 * transport down, under the same connection lock that encrypt holds.
 */
package app.hardware.usb;

import kotlin.LazyKt;
import app.elvilio.CryptoCipher;
import app.core.SessionCompanion;
import app.elvilio.UnitReadyMonitor;
import app.elvilio.UsbMassStorageConnection;
import app.telemetry.TelemetryLogger;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;

public final class UdiskSession implements CryptoCipher {
    public static final SessionCompanion Companion = new SessionCompanion();
    public static final TelemetryLogger LOG = new TelemetryLogger("UdiskSession");
    public final UsbMassStorageConnection connection;
    public final Object infoLazy;
    public final UnitReadyMonitor ioThread;
    public final Object labelLazy;
    public final Object statusLazy;

    public UdiskSession(Context context, UsbSession usbSession) {
        kotlin.LazyThreadSafetyMode mode = kotlin.LazyThreadSafetyMode.SYNCHRONIZED;
        // The lazies are built before connection is assigned; this works because SessionLazyValue
        // reads session.connection only when a value is first requested, after construction.
        this.labelLazy = z5.a.c(mode, new SessionLazyValue(this, 0));
        this.statusLazy = z5.a.c(mode, new SessionLazyValue(this, 1));
        this.infoLazy = z5.a.c(mode, new SessionLazyValue(this, 2));
        this.connection = new UsbMassStorageConnection(context, usbSession.getUsbDevice());
        UnitReadyMonitor unitReadyMonitor = new UnitReadyMonitor(this, usbSession);
        this.ioThread = unitReadyMonitor;
        // The monitor is handed this session and started only after connection is set.
        unitReadyMonitor.start();
    }

    @Override
    public final String getLabel() {
        // The first call runs the page 0x80 inquiry with up to three tries; later calls return the
        // stored string.
        return (String) ((kotlin.Lazy) this.labelLazy).getValue();
    }

    /** Model/status string (string id 2), read once. */
    public final String status() {
        return (String) ((kotlin.Lazy) this.statusLazy).getValue();
    }

    /** Device info string (string id 1), read once. */
    public final String info() {
        return (String) ((kotlin.Lazy) this.infoLazy).getValue();
    }

    // Sends the data out, then reads back up to 4096 bytes minus the reported residue.
    @Override
    public final byte[] encrypt(byte[] bArr) {
        try {
            UsbMassStorageConnection usbMassStorageConnection = this.connection;
            usbMassStorageConnection.getClass();
            // OUT and IN go under one lock, so another caller's command can't come between them and
            // take this one's response.
            synchronized (usbMassStorageConnection) {
                kotlin.random.Random random;
                random = kotlin.random.Random.Default;
                // Each command gets a random tag, and receiveCsw is given that tag to match the
                // status to its command.
                int tag = random.nextInt();
                Log.d("UdiskConnection", "SECURITY PROTOCOL OUT (" + tag + ")");
                // Opcode 0xB5 with protocol 0xEF; bytes 6 to 9 carry the length big-endian, so 300
                // bytes gives 0, 0, 1, 0x2C.
                usbMassStorageConnection.sendCbw(tag, bArr.length, true, new byte[]{(byte) 0xB5, (byte) 0xEF, 0, 0, 0, 0, (byte) (bArr.length >>> 24), (byte) (bArr.length >>> 16), (byte) (bArr.length >>> 8), (byte) bArr.length, 0, 0});
                usbMassStorageConnection.sendData(bArr);
                // A nonzero value means the device left part of the sent data unaccepted.
                if (usbMassStorageConnection.receiveCsw(tag, 1000) != 0) {
                    throw new IOException("Not all data is accepted");
                }
                byte[] response;
                int tag2 = random.nextInt();
                Log.d("UdiskConnection", "SECURITY PROTOCOL IN (" + tag2 + ")");
                // Opcode 0xA2 with the allocation length 0, 0, 16, 0 in bytes 6 to 9, which is
                // 4096.
                usbMassStorageConnection.sendCbw(tag2, 4096, false, new byte[]{(byte) 0xA2, (byte) 0xEF, 0, 0, 0, 0, 0, 0, 16, 0, 0, 0});
                response = usbMassStorageConnection.receiveData(4096);
                int residue = usbMassStorageConnection.receiveCsw(tag2, 100);
                // The residue tells how much of the 4096 the device did not send; with residue 96
                // at least 4000 bytes must have arrived, and Arrays.copyOf trims the reply to
                // exactly that.
                if (response.length < 4096 - residue) {
                    throw new IOException("Not meaningful");
                }
                response = Arrays.copyOf(response, 4096 - residue);
                return response;
            }
        } catch (Throwable thrown) {
            // Any failure, including IOException, propagates unwrapped.
            throw rethrow(thrown);
        }
    }

    public final void close() {
        try {
            // Interrupt and join make sure the monitor thread has finished before the connection
            // it uses is torn down.
            this.ioThread.interrupt();
            this.ioThread.join();
            UsbMassStorageConnection usbMassStorageConnection = this.connection;
            // Taking the connection lock makes close wait for any encrypt exchange in progress.
            synchronized (usbMassStorageConnection) {
                usbMassStorageConnection.bulkTransport.stop();
                usbMassStorageConnection.connection.releaseInterface(usbMassStorageConnection.usbInterface);
                usbMassStorageConnection.connection.close();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
