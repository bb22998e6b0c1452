/*
 * Compresses each byte array with one shared zlib Deflater before passing it to another
 * RecordSink, so all writes form one continuous deflate stream. Each write is sync-flushed, so the
 * delegate gets output it can decode up to that point without waiting for later writes. close
 * finishes the stream, writes the trailing bytes, frees the deflater and closes the delegate.
 * After close, or once the delegate reports itself expired, writes return 2 and nothing more
 * reaches the delegate.
 */
package app.telemetry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Deflater;

public final class DeflatingSink implements RecordSink {
    public final RecordSink delegate;
    public final Deflater deflater;
    public final byte[] buffer;
    /**
     * Set once by close and never cleared; it decides whether the deflater may still be used.
     */
    public final AtomicBoolean finished;

    public DeflatingSink(RecordSink delegate) {
        this.delegate = delegate;
        this.deflater = new Deflater();
        this.buffer = new byte[4096];
        this.finished = new AtomicBoolean(false);
    }

    @Override
    public synchronized int write(byte[] bs) {
        if (finished.get()) {
            return 2;
        }

        // An expired delegate triggers close here, so the stream's tail is still written before
        // the refusal.
        if (delegate.isExpired()) {
            close();
            return 2;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] compressedBs;
        try {
            deflater.setInput(bs);
            // Drains until all input is consumed and flushed output is emptied, at most 4096 bytes
            // per pass. SYNC_FLUSH makes each write decodable without waiting for later writes.
            int deflatedLength = 0;
            // deflatedLength starts at 0, so an empty input (needsInput already true) skips the
            // loop and an empty array goes to the delegate; a pass that fills all 4096 bytes
            // forces one more pass because output may still be pending.
            while (!deflater.needsInput() || deflatedLength == buffer.length) {
                deflatedLength = deflater.deflate(buffer, 0, buffer.length, Deflater.SYNC_FLUSH);
                byteArrayOutputStream.write(buffer, 0, deflatedLength);
            }
            compressedBs = byteArrayOutputStream.toByteArray();
        } catch (Throwable e) {
            kotlin.io.CloseableKt.closeFinally(byteArrayOutputStream, e);
            throw e;
        }
        kotlin.io.CloseableKt.closeFinally(byteArrayOutputStream, null);
        // The delegate's result is returned unchanged.
        return delegate.write(compressedBs);
    }

    @Override
    public synchronized void close() {
        // compareAndSet lets only the first close write the tail and end the deflater; later calls
        // do nothing.
        if (finished.compareAndSet(false, true)) {
            deflater.finish();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] compressedTail;
            try {
                int l;
                do {
                    // After finish, deflate keeps returning output until the stream end is
                    // written, then returns 0, which stops the loop.
                    l = deflater.deflate(buffer, 0, buffer.length, Deflater.SYNC_FLUSH);
                    byteArrayOutputStream.write(buffer, 0, l);
                } while (l != 0);

                compressedTail = byteArrayOutputStream.toByteArray();
            } catch (Throwable e) {
                kotlin.io.CloseableKt.closeFinally(byteArrayOutputStream, e);
                throw e;
            }
            kotlin.io.CloseableKt.closeFinally(byteArrayOutputStream, null);
            // end frees the native zlib state; writes after this are stopped by the finished flag
            // set above.
            deflater.end();
            delegate.write(compressedTail);
            delegate.close();
        }
    }

    @Override
    public boolean isExpired() {
        return delegate.isExpired();
    }

    @Override
    public File getFile() {
        return delegate.getFile();
    }
}
