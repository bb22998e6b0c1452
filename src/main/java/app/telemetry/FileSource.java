/*
 * Streams one record file as a Source. Each read passes the next varint-prefixed record to the
 * action and returns 1 if the action accepted it, or 3 if it declined, with the record kept for
 * the next call. It returns 2 at the end or on any read error. The stream opens in the
 * constructor, so every instance needs close, as RecordStore.sendOldest does in its finally block.
 */
package app.telemetry;

import app.storage.DiskBufferConfig;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.functions.Function1;

/**
 * Reads the length-prefixed records of a finished RecordFile, oldest first.
 */
public final class FileSource implements Source {
    public final File file;
    private final DataInputStream input;
    /**
     * Holds a declined record, which is offered again on the next read instead of being skipped.
     */
    private byte[] pending;

    public final long createdTimeMillis;
    public final DiskBufferConfig config;

    public FileSource(File file) {
        this(file, 0L, null);
    }

    /** A file of a store, created at createdTimeMillis (its name), read under config. */
    public FileSource(File file, long createdTimeMillis, DiskBufferConfig config) {
        this.file = file;
        this.createdTimeMillis = createdTimeMillis;
        this.config = config;
        try {
            this.input = new DataInputStream(new FileInputStream(file));
        } catch (IOException e) {
            // This lets FileNotFoundException escape unchecked from a constructor that declares
            // none.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them, as RecordFile does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public synchronized int read(Function1 action) {
        try {
            if (pending == null) {
                int length = readLength(input);
                if (length < 0) {
                    return 2;
                }
                pending = new byte[length];
                input.readFully(pending);
            }
            if (Boolean.TRUE.equals(action.invoke(pending))) {
                pending = null;
                return 1;
            }
            return 3;
        } catch (IOException e) {
            return 2;
        }
    }

    @Override
    public void close() throws IOException {
        input.close();
    }

    /** Reads a base-128 varint length; -1 at the end of the stream. */
    static int readLength(InputStream in) throws IOException {
        int result = 0;
        // Five 7-bit groups cover 32 bits, so a sixth continuation byte is malformed. For example,
        // bytes 0xAC 0x02 give 44 + 2 × 128 = 300.
        for (int shift = 0; shift < 35; shift += 7) {
            int b = in.read();
            if (b < 0) {
                // End of stream in the middle of a length also gives -1, so read reports it as the
                // end.
                return -1;
            }
            result |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IOException("Malformed record length");
    }
}
