/*
 * Supplies, on first request, one of three strings read from a UdiskSession's mass-storage
 * connection, chosen by kind. Kind 0 issues a SCSI INQUIRY for vital product data page 0x80 and
 * validates its header, with up to three tries. Kind 1 reads string id 2 and any other kind reads
 * string id 1 through readStringWithRetry. UdiskSession wraps one instance per kind in a
 * synchronized lazy, so each read happens once per session.
 */
package app.hardware.usb;

import kotlin.jvm.functions.Function0;
import app.elvilio.UsbMassStorageConnection;

import java.io.IOException;

public final class SessionLazyValue implements Function0 {

    public final int kind;

    public final UdiskSession session;

    public SessionLazyValue(UdiskSession udiskSession, int i) {
        this.kind = i;
        this.session = udiskSession;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                UdiskSession udiskSession = this.session;
                UsbMassStorageConnection usbMassStorageConnection = udiskSession.connection;
                usbMassStorageConnection.getClass();
                Exception exc = null;
                // Up to three attempts at reading VPD page 0x80 as a string.
                for (int i = 0; i < 3; i++) {
                    try {
                        byte[] page = usbMassStorageConnection.inquiry(128);
                        // Byte 1 of the page must echo the requested page code 0x80; the cast
                        // makes 128 the signed byte -128.
                        if (page[1] != ((byte) 128)) {
                            throw new IOException("Invalid page");
                        }
                        // Byte 2 is the high byte of the page length, so a nonzero value means a
                        // length that byte 3 alone can't express, and the page is rejected.
                        if (page[2] == 0) {
                            // The 4-byte header plus the length in byte 3; for example a length of
                            // 12 gives end 16, so bytes 4 to 15 become the string.
                            int end = (page[3] & 255) + 4;
                            if (end <= page.length) {
                                return new String(java.util.Arrays.copyOfRange(page, 4, end), kotlin.text.Charsets.UTF_8);
                            }
                            throw new IOException("Invalid page");
                        }
                        throw new IOException("Invalid page");
                    } catch (Exception e) {
                        // Only the last failure is kept; after the third it is rethrown unchecked
                        // at the end of the loop.
                        exc = e;
                    }
                }
                throw rethrow(exc);
            case 1:
                return this.session.connection.readStringWithRetry(2);
            default:
                return this.session.connection.readStringWithRetry(1);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
