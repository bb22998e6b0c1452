/*
 * Drives a USB mass-storage device over the Bulk-Only Transport. The constructor finds the SCSI
 * interface, sends a control request, waits, claims the interface and repeats reset plus TEST UNIT
 * READY until the device answers. Each SCSI command sends a 31-byte CBW with a random tag through
 * sendCbw, moves data with sendData or receiveData, and ends with receiveCsw, which matches the
 * tag and returns the residue. Control requests use the UsbDeviceConnection, and bulk transfers
 * use a UsbFsTransport on its file descriptor. Checked failures are rethrown unchecked through
 * sneakyThrow.
 */
package app.elvilio;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;

import kotlin.collections.ArraysKt;
import usbfs.UsbFsTransport;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;

public final class UsbMassStorageConnection {
    public final UsbDevice device;

    public final UsbDeviceConnection connection;

    public final UsbInterface usbInterface;

    public final UsbEndpoint outEndpoint;

    public final UsbEndpoint inEndpoint;

    public final UsbManager usbManager;

    public final UsbFsTransport bulkTransport;

    public UsbMassStorageConnection(Context context, UsbDevice usbDevice) {
        try {
            UsbInterface massStorageInterface = null;
            this.device = usbDevice;
            this.usbManager = (UsbManager) context.getSystemService(UsbManager.class);
            // First interface of class 8 (mass storage), subclass 6 (SCSI) with two endpoints.
            int interfaceCount = usbDevice.getInterfaceCount();
            for (int index = 0; index < interfaceCount; index++) {
                UsbInterface candidate = usbDevice.getInterface(index);
                if (candidate.getInterfaceClass() == 8 && candidate.getInterfaceSubclass() == 6 && candidate.getEndpointCount() == 2) {
                    massStorageInterface = candidate;
                    break;
                }
            }
            if (massStorageInterface == null) {
                throw new IllegalArgumentException("Not ELVILIO device");
            }
            this.usbInterface = massStorageInterface;
            // The endpoints are taken by index: 0 is used as OUT (host to device) and 1 as IN. The
            // device has to list them in that order.
            this.outEndpoint = massStorageInterface.getEndpoint(0);
            this.inEndpoint = massStorageInterface.getEndpoint(1);
            UsbDeviceConnection openDevice = this.usbManager.openDevice(this.device);
            if (openDevice != null) {
                this.connection = openDevice;
                Log.d("UdiskConnection", "Request stop mass storage session");
                // Request on the found interface with no data and a 1000 ms timeout. Any result
                // other than 0 aborts with "reset fail", and the 2 s sleep after it comes before
                // the interface is claimed.
                int controlTransfer = openDevice.controlTransfer(65, 254, 0, massStorageInterface.getId(), null, 0, 1000);
                if (controlTransfer != 0) {
                    throw new IOException("reset fail " + controlTransfer);
                }
                Thread.sleep(2000L);
                Log.d("UdiskConnection", "Claim interface");
                openDevice.claimInterface(massStorageInterface, true);
                // From here on, bulk transfers bypass UsbDeviceConnection and go through
                // UsbFsTransport on its file descriptor.
                this.bulkTransport = new UsbFsTransport(this.connection.getFileDescriptor());
                // Up to three reset rounds, each followed by up to three TEST UNIT READY tries,
                // and the first ready answer returns. A failed reset in round 0 or 1 is only
                // logged and the tests still run. The third failed reset, or the ninth failed test
                // (round 2, try 2), leaves the constructor.
                for (int attempt = 0; attempt < 3; attempt++) {
                    Log.i("UdiskConnection", "Do reset " + attempt);
                    try {
                        resetDevice();
                    } catch (Exception resetError) {
                        Log.w("UdiskConnection", attempt + " reset try failed", resetError);
                        if (attempt == 2) {
                            throw resetError;
                        }
                    }
                    for (int testAttempt = 0; testAttempt < 3; testAttempt++) {
                        try {
                            testUnitReady();
                            return;
                        } catch (Exception testError) {
                            Log.w("UdiskConnection", attempt + ":" + testAttempt + " test try failed", testError);
                            if (attempt == 2 && testAttempt == 2) {
                                throw testError;
                            }
                        }
                    }
                }
                return;
            }
            throw new IOException("Could not open device");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Expects the 4-byte reply that sendCustomCommand gives when its residue is 0. Arrays shorter
     * than 4 bytes throw before any byte is read.
     */
    public static void checkLowPowerResponse(byte[] response) {
        try {
            if (response.length >= 4) {
                if (response.length >= 4) {
                    // The first four bytes are a big-endian status, where 0 means success. For
                    // example, {0,0,0,5} fails with "result=0x00000005", and {-1,-1,-1,-1} is
                    // masked to unsigned and printed as ffffffff.
                    int result = ByteBuffer.wrap(response, 0, 4).order(ByteOrder.BIG_ENDIAN).getInt();
                    if (result != 0) {
                        kotlin.text.CharsKt.checkRadix(16);
                        throw new IOException("Set low power compatibility mode failed, result=0x" + kotlin.text.StringsKt.padStart(kotlin.UnsignedKt.ulongToString(result & 0xFFFFFFFFL, 16), 8, '0'));
                    }
                    return;
                }
                throw new IOException("Invalid CUSTOM RESPONSE length " + response.length);
            }
            throw new IOException("Invalid Set low power compatibility mode response length " + response.length + ", expected at least 4");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a 13-byte CSW into a 512-byte buffer, checks the USBS signature and the tag, and
     * returns the residue when the status is 0. Only thrown exceptions count toward the three
     * failures. A stall clears both halts and reads again, and a wrong length, signature or tag is
     * logged and read again without counting.
     */
    public final int receiveCsw(int tag, int timeout) throws ErrnoException, IOException {
        UsbEndpoint usbEndpoint = this.inEndpoint;
        byte[] buffer = new byte[512];
        ByteBuffer csw = null;
        int failures = 0;
        while (failures < 3) {
            try {
                int received;
                try {
                    // The transport does not declare ErrnoException; this keeps the catch below legal.
                    if (false) {
                        throw (ErrnoException) null;
                    }
                    received = this.bulkTransport.bulkIn(usbEndpoint.getAddress(), 512, timeout, buffer);
                } catch (ErrnoException stall) {
                    // Any other errno is rethrown here and then counted as a failure by the outer
                    // handler.
                    if (stall.errno != OsConstants.EPIPE) {
                        throw stall;
                    }
                    Log.w("UdiskConnection", "endpoint stall", stall);
                    clearHalt(usbEndpoint);
                    clearHalt(this.outEndpoint);
                    continue;
                }
                if (received != 13) {
                    Log.w("UdiskConnection", "" + received);
                    continue;
                }
                // After the signature and tag reads, the buffer position sits on the residue,
                // which the code after the loop reads next.
                csw = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
                // CSW signature "USBS".
                if (csw.getInt() != 1396855637) {
                    Log.w("UdiskConnection", "Not valid CSW");
                    continue;
                }
                int cswTag = csw.getInt();
                if (cswTag != tag) {
                    Log.w("UdiskConnection", "Not expected CSW, " + cswTag + "" + tag);
                    continue;
                }
            } catch (Exception error) {
                failures++;
                Log.w("UdiskConnection", "Receive CSW fail", error);
                if (failures == 3) {
                    throw error;
                }
                continue;
            }
            break;
        }
        if (csw != null) {
            int residue = csw.getInt();
            byte status = csw.get();
            // Status 1 (command failed) throws without a reset. Status 2 (phase error) and any
            // other value reset the device first.
            if (status != 0) {
                if (status != 1) {
                    if (status != 2) {
                        resetDevice();
                        throw new IOException("Unknown csw status");
                    }
                    resetDevice();
                    throw new IOException("Phase error");
                }
                throw new IOException("Command failed");
            }
            return residue;
        }
        throw new RuntimeException();
    }

    /**
     * Writes the Command Block Wrapper: signature, tag, expected data length, direction flags
     * (0x80 when data goes to the host), LUN 0, command length and the command block. The 15-byte
     * header leaves 16 bytes, so a longer command block overflows the buffer, and unused bytes
     * stay zero.
     */
    public final void sendCbw(int tag, int dataLength, boolean hostToDevice, byte[] commandBlock) throws IOException {
        ByteBuffer cbw = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN);
        // CBW signature "USBC".
        ByteBuffer header = cbw.putInt(1128420181).putInt(tag).putInt(dataLength);
        byte flags = (byte) -128;
        if (hostToDevice) {
            flags = (byte) 0;
        }
        header.put(flags).put((byte) 0).put((byte) commandBlock.length).put(commandBlock);
        int address = this.outEndpoint.getAddress();
        byte[] array = cbw.array();
        int sent = this.bulkTransport.bulkOut(address, 0, 31, 100, array);
        if (sent != 31) {
            throw new IOException("Send CBW fail " + sent);
        }
    }

    /**
     * Standard CLEAR_FEATURE(ENDPOINT_HALT): request type 2 addresses an endpoint, request 1,
     * feature 0, with a 100 ms timeout.
     */
    public final void clearHalt(UsbEndpoint usbEndpoint) throws IOException {
        int controlTransfer = this.connection.controlTransfer(2, 1, 0, usbEndpoint.getAddress(), null, 0, 100);
        if (controlTransfer != 0) {
            throw new IOException("CLEAR FEATURE fail " + controlTransfer);
        }
    }

    /**
     * With a null num it asks for standard INQUIRY data, otherwise for VPD page num, allocating
     * 128 bytes. The reply is cut to 128 minus the CSW residue. For example, a residue of 92 keeps
     * 36 bytes, and if receiveData brought fewer bytes than that it throws "Not meaningful".
     */
    public final synchronized byte[] inquiry(Integer num) {
        try {
            int tag = kotlin.random.Random.Default.nextInt();
            Log.d("UdiskConnection", "INQUIRY (" + tag + ")");
            // INQUIRY: the standard data, or with EVPD set the vital product data page num.
            sendCbw(tag, 128, false, new byte[]{18, (byte) (num == null ? 0 : 1), (byte) (num == null ? 0 : num), 0, (byte) 128, 0});
            byte[] receiveData = receiveData(128);
            int residue = receiveCsw(tag, 100);
            if (receiveData.length >= 128 - residue) {
                byte[] trimmed = Arrays.copyOf(receiveData, 128 - residue);
                return trimmed;
            }
            throw new IOException("Not meaningful");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Synchronized as a whole, so no other command comes between the command and its response.
    public final synchronized byte[] sendCustomCommand(byte[] data) {
        try {
            kotlin.random.Random random;
            // This block and the next take the monitor the method already holds, so they are
            // re-entrant and add no exclusion of their own.
            synchronized (this) {
                random = kotlin.random.Random.Default;
                int tag = random.nextInt();
                Log.d("UdiskConnection", "CUSTOM COMMAND (" + tag + ")");
                // Vendor CUSTOM COMMAND (0x99, length in byte 4); CUSTOM RESPONSE below reads its result.
                sendCbw(tag, data.length, true, new byte[]{(byte) 0x99, 0, 0, 0, (byte) data.length});
                sendData(data);
                if (receiveCsw(tag, 1000) != 0) {
                    throw new IOException("Not all data is accepted");
                }
            }
            byte[] response;
            synchronized (this) {
                int tag = random.nextInt();
                Log.d("UdiskConnection", "CUSTOM RESPONSE (" + tag + ")");
                byte b = 0;
                // Reads the 4-byte reply with 0x9A (-102) and cuts it to 4 minus the residue. For
                // example, a residue of 1 keeps 3 bytes.
                sendCbw(tag, 4, false, new byte[]{-102, b, b, b, (byte) 4});
                response = receiveData(4);
                int csw = receiveCsw(tag, 100);
                if (response.length >= 4 - csw) {
                    response = Arrays.copyOf(response, 4 - csw);
                } else {
                    throw new IOException("Not meaningful");
                }
            }
            return response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * One bulk OUT transfer of the whole array; anything other than data.length bytes sent throws.
     */
    public final void sendData(byte[] data) throws IOException {
        int sent = this.bulkTransport.bulkOut(this.outEndpoint.getAddress(), 0, data.length, 100, data);
        if (sent != data.length) {
            throw new IOException("Send data fail " + sent);
        }
    }

    /**
     * Calls readPage up to three times and rethrows the last exception after the third failure.
     * Those failures include the IOExceptions from its checks and index errors from a reply
     * shorter than 4 bytes.
     */
    public final String readStringWithRetry(int id) {
        try {
            int attempt = 0;
            Exception lastError = null;
            while (attempt < 3) {
                Object result;
                try {
                    result = readPage(id);
                } catch (Exception error) {
                    lastError = error;
                    attempt++;
                    continue;
                }
                return (String) result;
            }
            throw lastError;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads vital product data page {@code page} as text. Layout: byte 1 echoes the page, byte 2 is 0, byte 3 counts
     * the bytes after the 4-byte header, and byte 4 is the text length.
     */
    public final String readPage(int page) throws IOException {
        byte[] response = inquiry(page);
        if (response[1] != (byte) page) {
            throw new IOException("Invalid page");
        } else if (response[2] != 0) {
            throw new IOException("Invalid page");
        } else {
            // The page has to fit in the reply and hold at least the length byte, and the text has
            // to fit within the page. For example, {0, page, 0, 5, 3, 'a', 'b', 'c', 0} gives
            // pageLength 5 (needs 9 bytes) and textLength 3 (at most 4), and bytes 5 to 7 decode
            // as "abc".
            int pageLength = response[3] & 255;
            if (pageLength + 4 > response.length) {
                throw new IOException("Invalid page");
            } else if (pageLength < 1) {
                throw new IOException("Invalid page");
            } else {
                int textLength = response[4] & 255;
                if (textLength > pageLength - 1) {
                    throw new IOException("Invalid page");
                } else {
                    byte[] text = ArraysKt.copyOfRange(response, 5, textLength + 5);
                    Charset charset = kotlin.text.Charsets.UTF_8;
                    return new String(text, charset);
                }
            }
        }
    }

    /**
     * Request type 33 with request 255 on the interface is the Bulk-Only Mass Storage Reset. After
     * it, the halts on both bulk endpoints are cleared, and a nonzero control result throws "reset
     * fail".
     */
    public final synchronized void resetDevice() {
        try {
            int controlTransfer = this.connection.controlTransfer(33, 255, 0, this.usbInterface.getId(), null, 0, 1000);
            if (controlTransfer == 0) {
                clearHalt(this.inEndpoint);
                clearHalt(this.outEndpoint);
                byte[] drain = new byte[512];
                int failures = 0;
                // Drain pending data from the IN endpoint until three reads have failed.
                while (true) {
                    if (failures < 3) {
                        try {
                            // Reads that succeed just loop here. Only a read that throws adds to
                            // failures, so the method returns after the third thrown read.
                            while (true) {
                                this.bulkTransport.bulkIn(this.inEndpoint.getAddress(), 512, 100, drain);
                            }
                        } catch (Exception unused) {
                            failures++;
                        }
                    } else {
                        return;
                    }
                }
            } else {
                throw new IOException("reset fail " + controlTransfer);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * One bulk IN transfer of up to length bytes with a 1000 ms timeout, where a stall (EPIPE)
     * counts as 0 bytes. Any short read clears the IN halt and returns a copy cut to the received
     * size, so callers must check the length. A negative count throws.
     */
    public final byte[] receiveData(int length) throws ErrnoException, IOException {
        UsbEndpoint usbEndpoint = this.inEndpoint;
        byte[] buffer = new byte[length];
        int received = 0;
        try {
            // The transport does not declare ErrnoException; this keeps the catch below legal.
            if (false) {
                throw (ErrnoException) null;
            }
            received = this.bulkTransport.bulkIn(usbEndpoint.getAddress(), length, 1000, buffer);
        }
        catch (ErrnoException stall) {
            if (stall.errno == OsConstants.EPIPE) {
                received = 0;
            } else {
                throw stall;
            }
        }
        if (received >= 0) {
            if (received != length) {
                clearHalt(usbEndpoint);
                byte[] copyOf = Arrays.copyOf(buffer, received);
                return copyOf;
            }
            return buffer;
        }
        throw new IOException("Receive data fail " + received);
    }

    public final synchronized void testUnitReady() {
        try {
            int tag = kotlin.random.Random.Default.nextInt();
            Log.d("UdiskConnection", "TEST UNIT READY (" + tag + ")");
            // An all-zero 6-byte command block is TEST UNIT READY, with no data phase. A failed
            // status throws inside receiveCsw, and a nonzero residue resets the device and throws.
            sendCbw(tag, 0, false, new byte[6]);
            if (receiveCsw(tag, 100) != 0) {
                resetDevice();
                throw new IOException("Not meaningful");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
