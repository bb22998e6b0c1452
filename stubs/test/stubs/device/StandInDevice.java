package stubs.device;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.system.ErrnoException;
import android.system.OsConstants;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Stands for the ElviLio device ("PlugMate Pro") on the phone's USB port in its locked side: before boot or
 * while locked it enumerates as a USB mass-storage "u-disk" (interface class 8, SCSI subclass 6, bulk-only
 * protocol 0x50, one bulk OUT and one bulk IN endpoint, in that order) and speaks SCSI over Bulk-Only
 * Transport. It answers from its own state:
 * - TEST UNIT READY {00 00 00 00 00 00};
 * - INQUIRY {12 evpd page 00 len 00}: the standard data, and the vital product data pages 0x00 (list), 0x80
 *   (unit serial), and the vendor string pages by id: 1 model/SKU, 2 the Android serial of its OS (the app
 *   reads it as the device's androidSn, SerialNumberCheckJob; the booted side reports the same, its management
 *   call 1), 3 active flag, 4 expiry
 *   flag ([type, id, 0, n+1, n, text...]);
 * - SECURITY PROTOCOL OUT {B5 ...} with an auth blob for the security processor (DeviceAuth), and
 *   SECURITY PROTOCOL IN {A2 ...} reading its reply;
 * - the vendor CUSTOM COMMAND {99 00 00 00 n} (data {6, 1}: low-power compatibility mode on, {6, 0}: off) and
 *   CUSTOM RESPONSE {9A 00 00 00 04} reading the 4-byte big-endian result of the last custom command.
 * Control requests: vendor 0x41/254 (stop the mass-storage session for the app), class 0x21/0xFF (bulk-only
 * mass storage reset), standard 0x02/1 (CLEAR_FEATURE ENDPOINT_HALT). An invalid CBW stalls both pipes until
 * reset recovery, as the bulk-only spec has it; a failed command answers with CSW status 1.
 */
public final class StandInDevice {
    public static final int VENDOR_ID = 0x1d50;    // stand-in values: the app filters on interfaces, not ids
    public static final int PRODUCT_ID = 0x61e5;
    public static final int EP_OUT = 0x01;
    public static final int EP_IN = 0x81;

    public final String serial;
    /** VPD page 1: model / SKU code (the app names the device from its prefix). */
    public String model = "PS11A1";
    /** The device's name, as its OS has it (the booted side's name, renamed there). */
    public String name = "PlugMate Pro";
    /** VPD page 3: the device's activation (active flag '1' or '0'). */
    public boolean active = true;
    /** VPD page 4: whether its activation is about to expire (expiry flag '1' or '0'). */
    public boolean expiring = false;
    public boolean lowPowerMode;
    public final DeviceAuth auth;

    final int bus;
    final int address;
    private UsbDevice usbDevice;
    private volatile boolean plugged;
    /** How often the app asked the device to stop its mass-storage session and hand the LUN over. */
    public volatile int sessionsForApp;

    // Bulk-only transport state.
    private boolean outHalted;
    private boolean inHalted;
    private boolean needsResetRecovery;
    private final ArrayDeque<byte[]> inQueue = new ArrayDeque<>();
    private byte[] cbw;
    private ByteBuffer outData;
    private byte[] pendingSecurityReply;
    private int customResult;
    private boolean customPending;

    private static int nextAddress = 2;

    public StandInDevice(String serial, String bindPassword, byte[] recoveryKey) {
        this.serial = serial;
        this.auth = new DeviceAuth(bindPassword, recoveryKey);
        this.bus = 1;
        this.address = allocateAddress();
    }

    private static synchronized int allocateAddress() {
        return nextAddress++;
    }

    static String newDeviceName() {
        return String.format("/dev/bus/usb/%03d/%03d", 1, allocateAddress());
    }

    public boolean isPlugged() {
        return plugged;
    }

    /** The UsbDevice the phone's USB stack reports for this device while it is plugged in. */
    public synchronized UsbDevice usbDevice() {
        if (usbDevice == null) {
            UsbInterface storage = new UsbInterface(0, 0, null, UsbConstants.USB_CLASS_MASS_STORAGE, 6, 0x50);
            storage.setEndpoints(new UsbEndpoint[] {
                    new UsbEndpoint(EP_OUT, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                    new UsbEndpoint(EP_IN, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
            UsbConfiguration configuration = new UsbConfiguration(1, null, 0x80, 250);
            configuration.setInterfaces(new UsbInterface[] {storage});
            String name = String.format("/dev/bus/usb/%03d/%03d", bus, address);
            usbDevice = new UsbDevice.Builder(name, VENDOR_ID, PRODUCT_ID, 0, 0, 0, "Fennetix", "PlugMate Pro",
                    "1.00", new UsbConfiguration[] {configuration}, serial, false, false, false, false, false)
                    .build(new IUsbSerialReader.Stub() {
                        @Override
                        public String getSerial(String packageName) {
                            return serial;
                        }
                    });
        }
        return usbDevice;
    }

    synchronized void attach() {
        plugged = true;
        resetTransport();
    }

    synchronized void detach() {
        plugged = false;
        inQueue.clear();
    }

    /** A new connection from the phone: a fresh transport and auth session. */
    synchronized void opened() {
        resetTransport();
        auth.newSession();
    }

    private void resetTransport() {
        outHalted = inHalted = needsResetRecovery = false;
        inQueue.clear();
        cbw = null;
        outData = null;
    }

    // ---- control endpoint ----

    synchronized int controlTransfer(int requestType, int request, int value, int index) {
        if (!plugged) return -1;
        if (requestType == 0x41 && request == 254) {       // vendor: stop the mass-storage session
            sessionsForApp++;
            return 0;
        }
        if (requestType == 0x21 && request == 0xFF) {      // bulk-only mass storage reset
            needsResetRecovery = false;
            inQueue.clear();
            cbw = null;
            outData = null;
            return 0;
        }
        if (requestType == 0x02 && request == 1 && value == 0) { // CLEAR_FEATURE(ENDPOINT_HALT)
            if (needsResetRecovery) return -1;
            if ((index & 0xff) == EP_IN) {
                inHalted = false;
                return 0;
            }
            if ((index & 0xff) == EP_OUT) {
                outHalted = false;
                return 0;
            }
        }
        return -1;
    }

    // ---- bulk endpoints ----

    synchronized int bulkOut(int endpoint, byte[] data, int offset, int length) throws ErrnoException {
        if (!plugged) throw new ErrnoException("bulkOut", OsConstants.ENODEV);
        if (endpoint != EP_OUT) throw new ErrnoException("bulkOut", OsConstants.EINVAL);
        if (outHalted) throw new ErrnoException("bulkOut", OsConstants.EPIPE);
        byte[] bytes = Arrays.copyOfRange(data, offset, offset + length);
        if (outData != null) {
            int n = Math.min(outData.remaining(), bytes.length);
            outData.put(bytes, 0, n);
            if (!outData.hasRemaining()) {
                execute(cbw, outData.array());
                outData = null;
            }
            return length;
        }
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length != 31 || b.getInt(0) != 0x43425355 || (bytes[14] & 0xff) < 1 || (bytes[14] & 0xff) > 16
                || bytes[13] != 0) {
            // Invalid CBW: stall both pipes until reset recovery.
            outHalted = inHalted = needsResetRecovery = true;
            return length;
        }
        cbw = bytes;
        int dataLength = b.getInt(8);
        boolean in = (bytes[12] & 0x80) != 0;
        if (dataLength > 0 && !in) {
            outData = ByteBuffer.allocate(dataLength);
        } else {
            execute(bytes, null);
        }
        return length;
    }

    synchronized int bulkIn(int endpoint, byte[] buffer, int length) throws ErrnoException {
        if (!plugged) throw new ErrnoException("bulkIn", OsConstants.ENODEV);
        if (endpoint != EP_IN) throw new ErrnoException("bulkIn", OsConstants.EINVAL);
        if (inHalted) throw new ErrnoException("bulkIn", OsConstants.EPIPE);
        byte[] head = inQueue.peek();
        if (head == null) throw new ErrnoException("bulkIn", OsConstants.ETIMEDOUT);
        if (head.length == 0) {                       // a stall marker: the device had no data to send
            inQueue.poll();
            inHalted = true;
            throw new ErrnoException("bulkIn", OsConstants.EPIPE);
        }
        int n = Math.min(length, head.length);
        System.arraycopy(head, 0, buffer, 0, n);
        inQueue.poll();
        if (n < head.length) inQueue.addFirst(Arrays.copyOfRange(head, n, head.length));
        return n;
    }

    // ---- SCSI ----

    private void execute(byte[] cbw, byte[] outPayload) {
        ByteBuffer b = ByteBuffer.wrap(cbw).order(ByteOrder.LITTLE_ENDIAN);
        int tag = b.getInt(4);
        int dataLength = b.getInt(8);
        boolean in = (cbw[12] & 0x80) != 0;
        byte[] cdb = Arrays.copyOfRange(cbw, 15, 15 + (cbw[14] & 0xff));
        byte[] reply = null;
        boolean good;
        switch (cdb[0] & 0xff) {
            case 0x00:                                 // TEST UNIT READY
                good = cdb.length == 6;
                break;
            case 0x12:                                 // INQUIRY
                reply = cdb.length == 6 ? inquiry(cdb) : null;
                if (reply != null) {
                    int allocation = ((cdb[3] & 0xff) << 8) | (cdb[4] & 0xff);
                    reply = Arrays.copyOf(reply, Math.min(reply.length, allocation));
                }
                good = reply != null;
                break;
            case 0xB5:                                 // SECURITY PROTOCOL OUT
                good = outPayload != null && cdb.length == 12;
                if (good) pendingSecurityReply = auth.handle(outPayload);
                break;
            case 0xA2:                                 // SECURITY PROTOCOL IN
                reply = cdb.length == 12 ? pendingSecurityReply : null;
                pendingSecurityReply = null;
                good = reply != null;
                break;
            case 0x99:                                 // CUSTOM COMMAND
                good = outPayload != null;
                if (good) customResult = custom(outPayload);
                customPending = good;
                break;
            case 0x9A:                                 // CUSTOM RESPONSE
                good = customPending && cdb.length == 5;
                customPending = false;
                reply = Arrays.copyOf(ByteBuffer.allocate(4).putInt(customResult).array(), good ? cdb[4] & 0xff : 0);
                break;
            default:
                good = false;
        }
        int sent = 0;
        if (in && dataLength > 0) {
            if (good && reply != null && reply.length > 0) {
                sent = Math.min(reply.length, dataLength);
                inQueue.add(Arrays.copyOf(reply, sent));
            } else {
                inQueue.add(new byte[0]);              // nothing to send: stall the IN pipe
            }
        } else if (!in && outPayload != null) {
            sent = outPayload.length;
        }
        ByteBuffer csw = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN);
        csw.putInt(0x53425355).putInt(tag).putInt(dataLength - sent).put((byte) (good ? 0 : 1));
        inQueue.add(csw.array());
    }

    private byte[] inquiry(byte[] cdb) {
        boolean evpd = (cdb[1] & 1) != 0;
        int page = cdb[2] & 0xff;
        if (!evpd) {
            if (page != 0) return null;
            byte[] data = new byte[36];
            data[0] = 0x00;                           // direct-access block device
            data[1] = (byte) 0x80;                    // removable
            data[2] = 0x06;                           // SPC-4
            data[3] = 0x02;
            data[4] = 31;
            put(data, 8, "Fennetix", 8);
            put(data, 16, "PlugMate Pro", 16);
            put(data, 32, "1.00", 4);
            return data;
        }
        switch (page) {
            case 0x00: return new byte[] {0, 0, 0, 6, 0x00, 0x01, 0x02, 0x03, 0x04, (byte) 0x80};
            case 0x80: {
                byte[] s = serial.getBytes(StandardCharsets.US_ASCII);
                byte[] data = new byte[4 + s.length];
                data[1] = (byte) 0x80;
                data[3] = (byte) s.length;
                System.arraycopy(s, 0, data, 4, s.length);
                return data;
            }
            case 1: return stringPage(1, model);
            case 2: return stringPage(2, serial);
            case 3: return stringPage(3, active ? "1" : "0");
            case 4: return stringPage(4, expiring ? "1" : "0");
            default: return null;
        }
    }

    private static byte[] stringPage(int id, String text) {
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[5 + t.length];
        data[1] = (byte) id;
        data[3] = (byte) (t.length + 1);
        data[4] = (byte) t.length;
        System.arraycopy(t, 0, data, 5, t.length);
        return data;
    }

    private static void put(byte[] data, int at, String text, int width) {
        Arrays.fill(data, at, at + width, (byte) ' ');
        byte[] t = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(t, 0, data, at, Math.min(width, t.length));
    }

    /** Vendor custom commands: {6, on} sets the low-power compatibility mode. Returns the result code. */
    private int custom(byte[] command) {
        if (command.length == 2 && command[0] == 6 && (command[1] == 0 || command[1] == 1)) {
            lowPowerMode = command[1] == 1;
            return 0;
        }
        return 0x80000001;                            // unknown command
    }
}
