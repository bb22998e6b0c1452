/*
 * Presents one of three byte destinations as an OutputStream, chosen by mode: a Mac (0), an okio
 * Buffer (1) or a RealBufferedSink (2). Writes go straight to the target. For the sink, writes are
 * refused once it is closed, and complete segments are emitted after each write. Close and flush
 * act only on the sink; for the Buffer they do nothing, and the Mac mode uses OutputStream's own
 * versions.
 */
package app.cloud;

import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.RealBufferedSink;


import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Mac;
import P5.i_2;

public final class SinkOutputStream extends OutputStream {
    // 0: feeds a Mac, 1: writes into a buffer, 2: writes into a buffered sink
    public final int mode;
    /**
     * Cast according to mode on every call, so a target of the wrong type fails with
     * ClassCastException at the first use.
     */
    public final Object target;

    public SinkOutputStream(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    private final void noOpClose() {}

    private final void noOpFlush() {}

    @Override
    public void close() throws IOException {
        switch (mode) {
            case 1:
                break;
            case 2:
                ((RealBufferedSink) target).close();
                break;
            default:
                super.close();
                return;
        }
    }

    @Override
    public void flush() throws IOException {
        switch (mode) {
            case 1:
                break;
            case 2:
                {
                    RealBufferedSink sink = (RealBufferedSink) this.target;
                    // Flushing an already closed sink is skipped, so flush after close does
                    // nothing instead of failing.
                    if (!sink.closed) {
                        sink.flush();
                    }
                    break;
                }
            default:
                super.flush();
                return;
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 1:
                // Describes the stream as its target followed by ".outputStream()".
                return (Buffer) target + ".outputStream()";
            case 2:
                return (RealBufferedSink) target + ".outputStream()";
            default:
                return super.toString();
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Only the Mac mode handles the whole array here. The other modes go through
        // OutputStream's default, which calls the three-argument write.
        switch (mode) {
            case 0:
                i_2.e(b, "b");
                ((Mac) target).update(b);
                return;
            default:
                super.write(b);
                return;
        }
    }

    @Override
    public final void write(int b) throws IOException {
        switch (mode) {
            case 0:
                ((Mac) this.target).update((byte) b);
                return;
            case 1:
                ((Buffer) this.target).writeByte(b);
                return;
            default:
                {
                    RealBufferedSink sink = (RealBufferedSink) this.target;
                    if (sink.closed) {
                        throw new IOException("closed");
                    }
                    sink.bufferField.writeByte((byte) b);
                    // Pushes any full segments on to the underlying sink, so at most a partly
                    // filled segment stays buffered.
                    sink.emitCompleteSegments();
                    return;
                }
        }
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        // Writes len bytes starting at off; RequestSigningInterceptor's POST loop feeds the Mac
        // through this method.
        switch (mode) {
            case 0:
                i_2.e(b, "b");
                ((Mac) this.target).update(b, off, len);
                return;
            case 1:
                i_2.e(b, "data");
                ((Buffer) this.target).write(b, off, len);
                return;
            default:
                {
                    i_2.e(b, "data");
                    RealBufferedSink sink = (RealBufferedSink) this.target;
                    if (sink.closed) {
                        throw new IOException("closed");
                    }
                    sink.bufferField.write(b, off, len);
                    sink.emitCompleteSegments();
                    return;
                }
        }
    }
}
