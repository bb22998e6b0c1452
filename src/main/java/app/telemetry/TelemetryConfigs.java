package app.telemetry;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class TelemetryConfigs {
    public static final c4.b_2 createRecordConfig(Application application) {
        // Records are kept under cacheDir/telemetry/records.
        File file = new File(new File(application.getCacheDir(), "telemetry"), "records");
        c4.a builder = c4.b_2.a();
        builder.a = file;
        builder.e = 1048576;
        // The builder's flag byte records which values have been set.
        byte flags = (byte) (builder.h | 16);
        builder.f = 10485760;
        builder.b = 600000L;
        builder.c = 605000L;
        // Together with the earlier 16 and the later 8, this sets flag bits 2, 4, 8, 16 and 32.
        builder.h = (byte) ((byte) ((byte) (flags | 32) | 2) | 4);
        // Two days is 172800000 ms.
        builder.d = TimeUnit.DAYS.toMillis(2L);
        builder.h |= 8;
        return builder.a();
    }

    public static final TelemetryInitializer currentTelemetry() {
        return (TelemetryInitializer) TelemetryInitializer.instance.get();
    }
}
