/*
 * Serves as a two-argument callback whose behaviour is chosen by an integer set at construction.
 * With kind 0 it adds one file to the zip stream held by a captured LogPackager: it writes the
 * bytes returned alongside a new cipher, then the file's encrypted contents. With kind 1 it
 * launches an ItemClickCoroutine for the given DeviceConfig and flag on a captured
 * DeviceHomeFragment. Any other kind fails when invoked, and checked exceptions leave invoke
 * unchanged.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import app.auth2.DeviceHomeFragment;
import app.auth2.ItemClickCoroutine;
import app.device.DeviceConfig;
import app.security.NonClosingZipOutputStream;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Pair;
import app.coroutines.Coroutines;
import kotlin.jvm.functions.Function2;
import kotlin.io.ByteStreamsKt;
import emoji.CloseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import androidx.lifecycle.X_2;

public final class MultiCaseFunction implements Function2 {

    /**
     * Selects the case in invoke: 0 for the zip entry, 1 for the device item; the value is not
     * checked until invoke runs.
     */
    public final int kind;
    /**
     * Cast inside invoke to LogPackager for kind 0 and to DeviceHomeFragment for kind 1, so a
     * mismatched pair fails with ClassCastException only at call time.
     */
    public final Object captured;

    public MultiCaseFunction(int i, Object obj) {
        this.kind = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        try {
            switch (this.kind) {
                case 0: {
                    String str = (String) obj;
                    File file = (File) obj2;
                    Intrinsics.checkNotNullParameter(str, "signalTypes");
                    Intrinsics.checkNotNullParameter(file, "file");
                    // The entry path nests the signal type under client/telemetry, e.g. "logs" and
                    // a file named a.txt give client/telemetry/logs/a.txt; only the file's name is
                    // used, not its directory.
                    ZipEntry zipEntry = new ZipEntry("client/telemetry/" + str + "/" + file.getName());
                    LogPackager logPackager = (LogPackager) this.captured;
                    ZipOutputStream zipStream = logPackager.zipStream;
                    // This sits outside the catch below, so a failure to open the entry (for
                    // example a duplicate name, which ZipOutputStream rejects) propagates and
                    // closeEntry is not reached.
                    zipStream.putNextEntry(zipEntry);
                    try {
                        Pair encryption = logPackager.ephemeralKeys.newCipher();
                        // The first half of the pair is written as plain bytes ahead of the
                        // ciphertext, so a reader must take it from the entry's start before
                        // decrypting the rest.
                        zipStream.write((byte[]) encryption.getFirst());
                        // Closing a CipherOutputStream finishes the cipher and closes the stream
                        // it wraps, while zipStream must stay open for closeEntry and later
                        // entries, hence the wrapper between them.
                        final CipherOutputStream cipherOutputStream = new CipherOutputStream(new NonClosingZipOutputStream(zipStream), (Cipher) encryption.getSecond());
                        // The cause is kept so the close in the finally block knows whether the
                        // body failed.
                        Throwable outerCause = null;
                        try {
                            final FileInputStream fileInputStream = new FileInputStream(file);
                            Throwable innerCause = null;
                            try {
                                ByteStreamsKt.copyTo(fileInputStream, cipherOutputStream, 8192);
                            } catch (Throwable thrown) {
                                innerCause = thrown;
                                throw thrown;
                            } finally {
                                // The input file closes first, then the cipher stream, whose close
                                // writes the cipher's final output into the entry.
                                CloseUtils.closeFinally(fileInputStream, innerCause);
                            }
                        } catch (Throwable thrown) {
                            outerCause = thrown;
                            throw thrown;
                        } finally {
                            CloseUtils.closeFinally(cipherOutputStream, outerCause);
                        }
                    } catch (Exception e) {
                        // A file that cannot be encrypted or read is skipped; the entry is still closed.
                    }
                    zipStream.closeEntry();
                    return Unit.INSTANCE;
                }
                case 1: {
                    DeviceConfig deviceConfig = (DeviceConfig) obj;
                    boolean booleanValue = ((Boolean) obj2).booleanValue();
                    Intrinsics.checkNotNullParameter(deviceConfig, "bean");
                    DeviceHomeFragment deviceHomeFragment = (DeviceHomeFragment) this.captured;
                    // Throws NullPointerException here if the captured fragment is null, before
                    // any coroutine is launched.
                    deviceHomeFragment.getClass();
                    Coroutines.launch(X_2.e(deviceHomeFragment), null, null, new ItemClickCoroutine(deviceConfig, deviceHomeFragment, booleanValue, null), 3);
                    return Unit.INSTANCE;
                }
                default:
                    throw new IllegalArgumentException("Unknown kind " + this.kind);
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions such as the IOException from the zip calls leave invoke,
            // which cannot declare them, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
