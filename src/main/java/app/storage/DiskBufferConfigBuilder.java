/*
 * Fields are public and mutable with preset defaults; callers set them directly, then build copies
 * them into a DiskBufferConfig.
 */
package app.storage;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Builds a DiskBufferConfig; unset values take the disk-buffering defaults.
 */
public final class DiskBufferConfigBuilder {
    public File directory;
    public long maxFileAgeForWriteMillis = TimeUnit.SECONDS.toMillis(30L);
    /**
     * 33 s is 3 s past the 30 s write window.
     */
    public long minFileAgeForReadMillis = TimeUnit.SECONDS.toMillis(33L);
    public long maxFileAgeForReadMillis = TimeUnit.HOURS.toMillis(18L);
    public int maxFileSize = 1024 * 1024;
    public int maxFolderSize = 10 * 1024 * 1024;

    public DiskBufferConfig build() {
        // directory has no default, and the message names it rootDir.
        if (directory == null) {
            throw new IllegalStateException("Missing required properties: rootDir");
        }
        return new DiskBufferConfig(this);
    }
}
