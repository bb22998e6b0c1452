package app.telemetry;

import java.io.Closeable;
import java.io.File;

/**
 * A file that records are appended to. write returns 1 when the record was appended and 2 when
 * the file is closed, expired or full, so the caller moves on to a new file.
 */
public interface RecordSink extends Closeable {
    int write(byte[] bytes);

    boolean isExpired();

    File getFile();

    @Override
    void close();
}
