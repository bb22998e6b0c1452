/*
 * Wrapper for a ZipOutputStream whose close does nothing, not even flush, so callers that close it
 * leave the zip stream open for its owner.
 */
package app.security;

import kotlin.jvm.internal.Intrinsics;
import java.io.FilterOutputStream;
import java.util.zip.ZipOutputStream;
import P5.i_2;


public final class NonClosingZipOutputStream extends FilterOutputStream {
    public NonClosingZipOutputStream(ZipOutputStream base) {
        super(base);
        i_2.e(base, "base");
    }

    @Override
    public final void close() {
        // Leaves the underlying zip stream open
    }
}
