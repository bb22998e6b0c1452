/*
 * Builds the disk-buffer settings for telemetry records under the app cache directory, and exposes
 * the currently registered TelemetryInitializer. The limits are 1 MiB per file and 10 MiB per
 * folder.
 */
package app.telemetry;

import android.app.Application;

import app.storage.DiskBufferConfig;
import app.storage.DiskBufferConfigBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class TelemetryConfigs {
    public static final DiskBufferConfig createRecordConfig(Application application) {
        File file = new File(new File(application.getCacheDir(), "telemetry"), "records");
        DiskBufferConfigBuilder builder = DiskBufferConfig.builder();
        builder.directory = file;
        builder.maxFileSize = 1048576;
        builder.maxFolderSize = 10485760;
        builder.maxFileAgeForWriteMillis = 600000L;
        // 605000 is 5 seconds past the 600000 write window, so a file becomes readable only after
        // its writer has stopped accepting data.
        builder.minFileAgeForReadMillis = 605000L;
        builder.maxFileAgeForReadMillis = TimeUnit.DAYS.toMillis(2L);
        return builder.build();
    }

    public static final TelemetryInitializer currentTelemetry() {
        // Returns null when no initializer has been stored.
        return (TelemetryInitializer) TelemetryInitializer.instanceRef.get();
    }
}
