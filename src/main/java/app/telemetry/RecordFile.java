/*
 * Appends length-prefixed records to a working copy named after the target file plus ".ongoing",
 * and renames that copy to the target when the file is closed. A write returns 2 once the file is
 * closed, past its age limit, or would exceed the size limit, and the last two cases close the
 * file first, so after a 2 the target file is complete. Writing, closing and the expiry check are
 * all synchronized on the instance.
 */
package app.telemetry;

import app.storage.DiskBufferConfig;

import io.opentelemetry.sdk.common.Clock;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RecordFile implements RecordSink, Closeable {
    /**
     * Counts only record bodies. The length prefixes reach the disk but are not added here, so the
     * file on disk is larger than this value.
     */
    public int writtenBytes;
    public final File file;
    public final DiskBufferConfig configuration;
    public final long expiryTime;
    public final AtomicBoolean closed;
    public final File ongoingFile;
    public final FileOutputStream output;

    public RecordFile(File file, long firstWriteMillis, DiskBufferConfig diskBufferConfig) {
        try {
            P5.i_2.e(file, "file");
            P5.i_2.e(diskBufferConfig, "configuration");
            this.file = file;
            this.configuration = diskBufferConfig;
            // Deadline in epoch milliseconds: a first write at 1000 with a maximum age of 5000
            // expires once the clock reaches 6000.
            this.expiryTime = diskBufferConfig.maxFileAgeForWriteMillis + firstWriteMillis;
            this.closed = new AtomicBoolean(false);
            File mParentFile = file.getParentFile();
            StringBuilder sbAppend = new StringBuilder().append(file.getName());
            String str = ".ongoing";
            File ongoingFile = new File(mParentFile, sbAppend.append(str).toString());
            this.ongoingFile = ongoingFile;
            // Opening the stream creates or truncates the working file at once, so a directory
            // that cannot be written fails the constructor.
            this.output = new FileOutputStream(ongoingFile);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Returns 2 when the file is closed and nothing was written, 1 when the data was appended.
    @Override
    public synchronized int write(byte[] bytes) {
        try {
            P5.i_2.e(bytes, "data");
            if (this.closed.get()) {
                return 2;
            }
            if (isExpired()) {
                close();
                return 2;
            }
            int sizeWithData = this.writtenBytes + bytes.length;
            // The limit is strict. With a limit of 100 and 90 bytes written, a 10-byte record fits
            // and an 11-byte one closes the file.
            if (sizeWithData > this.configuration.maxFileSize) {
                close();
                return 2;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] lengthPrefix;
            try {
                int size = bytes.length;
                RecordStore.writeLength(stream, size);
                lengthPrefix = stream.toByteArray();
            } catch (Throwable cause) {
                try {
                    throw cause;
                } finally {
                    CloseableKt.closeFinally(stream, cause);
                }
            }
            CloseableKt.closeFinally(stream, null);
            this.output.write(lengthPrefix);
            this.output.write(bytes);
            // Updated only after both the prefix and the body are written; a failing write
            // propagates and leaves the count unchanged.
            this.writtenBytes = sizeWithData;
            return 1;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public synchronized void close() {
        try {
            RecordFile recordFile = this;
            // compareAndSet lets only the first close run, so the stream is closed and the rename
            // tried at most once, however many times write or callers close.
            if (recordFile.closed.compareAndSet(false, true)) {
                recordFile.output.close();
                recordFile.ongoingFile.renameTo(recordFile.file);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public synchronized boolean isExpired() {
        // The default clock reports nanoseconds since the epoch, converted to milliseconds to
        // compare with expiryTime.
        return TimeUnit.NANOSECONDS.toMillis(Clock.getDefault().now()) >= this.expiryTime;
    }

    @Override
    public File getFile() {
        return this.file;
    }

    @Override
    public String toString() {
        return "WritableFile{file=" + this.file + "}";
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
