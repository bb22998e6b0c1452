package app.telemetry;

import app.storage.DiskBufferConfig;

import kotlin.jvm.functions.Function1;

/**
 * What reading a stored file back needs: the store's config and the wrappers put around the
 * file's Source (fileSourceFactory, e.g. InflatingSource) and around the RecordFile that takes the
 * records not yet read (recordFileFactory, e.g. DeflatingSink).
 */
public final class WritebackFactory {
    public final DiskBufferConfig config;
    public final Function1 fileSourceFactory;
    public final Function1 recordFileFactory;

    public WritebackFactory(DiskBufferConfig config, Function1 fileSourceFactory, Function1 recordFileFactory) {
        this.config = config;
        this.fileSourceFactory = fileSourceFactory;
        this.recordFileFactory = recordFileFactory;
    }
}
