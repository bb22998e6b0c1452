package app.storage;

import java.io.File;

/**
 * Where and for how long telemetry records are kept on disk before they are exported: a file
 * takes writes for maxFileAgeForWriteMillis and up to maxFileSize bytes, is read once it is
 * minFileAgeForReadMillis old and dropped at maxFileAgeForReadMillis; the folder holds at most
 * maxFolderSize bytes.
 */
public final class DiskBufferConfig {
    public final File directory;
    public final long maxFileAgeForWriteMillis;
    public final long minFileAgeForReadMillis;
    public final long maxFileAgeForReadMillis;
    public final int maxFileSize;
    public final int maxFolderSize;

    DiskBufferConfig(DiskBufferConfigBuilder builder) {
        this.directory = builder.directory;
        this.maxFileAgeForWriteMillis = builder.maxFileAgeForWriteMillis;
        this.minFileAgeForReadMillis = builder.minFileAgeForReadMillis;
        this.maxFileAgeForReadMillis = builder.maxFileAgeForReadMillis;
        this.maxFileSize = builder.maxFileSize;
        this.maxFolderSize = builder.maxFolderSize;
    }

    public static DiskBufferConfigBuilder builder() {
        return new DiskBufferConfigBuilder();
    }
}
