package app.ui.binding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import A5.q_2;
import android.util.Log;
import java.io.Closeable;
import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * OpenTelemetry-Android's buffering exporter (export, logs and metrics results held until a delegate is
 * set, then replayed) that R8 merged into ExportBufferHolder, moved out of it as it stood. Only the
 * telemetry copies (RumInitializer), which stay out of the build, reach it, and it names library classes
 * under scrambled packages, so this stays out too (build/not-compiling.txt). The constructor keeps the
 * name it had in ExportBufferHolder.
 */
final class ExportBufferHolderOtel {
    public Object primaryExporter;
    public Object secondaryExporter;
    public Object tertiaryExporter;
    public Object bufferName;
    public Object lock;
    public Object buffer;
    public Object delegate;
    public Object pendingExport;
    public Object pendingSecondary;
    public Object pendingTertiary;

    public ExportBufferHolder(Function2 primaryExporter, Function1 secondaryExporter, Function1 tertiaryExporter, String bufferName) {
        this.primaryExporter = primaryExporter;
        this.secondaryExporter = secondaryExporter;
        this.tertiaryExporter = tertiaryExporter;
        this.bufferName = bufferName;
        this.lock = new Object();
        this.buffer = new ArrayList<>();
    }

    /**
     * With no delegate, data is buffered and the caller gets a shared pending result. Once a
     * delegate exists, data goes straight to the primary exporter. The delegate is read under the
     * lock, but the exporter runs outside it.
     */
    public final io.opentelemetry.sdk.common.CompletableResultCode export(Collection data) {
        Closeable delegate;
        io.opentelemetry.sdk.common.CompletableResultCode result;
        synchronized (this.lock) {
            delegate = (Closeable) this.delegate;
            if (delegate == null) {
                // No delegate yet: keep up to 5000 items until one is set.
                ArrayList buffer = (ArrayList) this.buffer;
                // Remaining room. With 4990 items buffered and 25 arriving, i is 10 and both
                // warnings below fire.
                int i = 5000 - buffer.size();
                buffer.addAll(q_2.Z0(i, data));
                if (i < data.size()) {
                    Log.w("OpenTelemetryRum", "The " + (String) this.bufferName + " buffer was filled before export delegate set...");
                    Log.w("OpenTelemetryRum", "This has resulted in a loss of " + (String) this.bufferName + '!');
                }
                // Only a full buffer with non-empty input gets its own W4.c_2 holding a
                // BufferOverflowException. Empty input falls through to the shared pending result.
                if (i == 0 && !data.isEmpty()) {
                    BufferOverflowException overflow = new BufferOverflowException();
                    result = new io.opentelemetry.sdk.common.CompletableResultCode();
                    result.failExceptionally(overflow);
                } else {
                    // Every call made before the delegate is set gets this same object, created on
                    // first use.
                    result = (io.opentelemetry.sdk.common.CompletableResultCode) this.pendingExport;
                    if (result == null) {
                        result = new io.opentelemetry.sdk.common.CompletableResultCode();
                        this.pendingExport = result;
                    }
                }
                return result;
            }
        }
        result = (io.opentelemetry.sdk.common.CompletableResultCode) ((Function2) this.primaryExporter).invoke(delegate, data);
        return result;
    }

    /**
     * Same pattern as export, without data: one shared pending result before a delegate exists, a
     * direct k call after.
     */
    public final io.opentelemetry.sdk.common.CompletableResultCode getSecondaryResult() {
        Closeable delegate;
        synchronized (this.lock) {
            delegate = (Closeable) this.delegate;
            if (delegate == null) {
                io.opentelemetry.sdk.common.CompletableResultCode result = (io.opentelemetry.sdk.common.CompletableResultCode) this.pendingSecondary;
                if (result == null) {
                    result = new io.opentelemetry.sdk.common.CompletableResultCode();
                    this.pendingSecondary = result;
                }
                return result;
            }
        }
        return (io.opentelemetry.sdk.common.CompletableResultCode) ((Function1) this.secondaryExporter).invoke(delegate);
    }

    /**
     * Only one non-null delegate may be set, and a second call throws. The delegate is stored
     * first, so calls made during the replay go straight to the exporters and stop touching the
     * buffer.
     */
    public final void setDelegate(Closeable delegate) {
        synchronized (this.lock) {
            if ((Closeable) this.delegate != null) {
                throw new IllegalStateException("A delegate has already been set.");
            }
            this.delegate = delegate;
        }

        // Hand the buffered data and the pending requests to the new delegate.
        io.opentelemetry.sdk.common.CompletableResultCode pendingExport = (io.opentelemetry.sdk.common.CompletableResultCode) this.pendingExport;
        if (pendingExport != null) {
            // Buffered items are replayed only if an earlier export call created the pending
            // result.
            io.opentelemetry.sdk.common.CompletableResultCode result = (io.opentelemetry.sdk.common.CompletableResultCode) ((Function2) this.primaryExporter).invoke(delegate, (ArrayList) this.buffer);
            result.whenComplete(new g5.g_2(result, pendingExport, 1));
        }

        io.opentelemetry.sdk.common.CompletableResultCode pendingSecondary = (io.opentelemetry.sdk.common.CompletableResultCode) this.pendingSecondary;
        if (pendingSecondary != null) {
            io.opentelemetry.sdk.common.CompletableResultCode result = (io.opentelemetry.sdk.common.CompletableResultCode) ((Function1) this.secondaryExporter).invoke(delegate);
            result.whenComplete(new g5.g_2(result, pendingSecondary, 1));
        }

        io.opentelemetry.sdk.common.CompletableResultCode pendingTertiary = (io.opentelemetry.sdk.common.CompletableResultCode) this.pendingTertiary;
        if (pendingTertiary != null) {
            io.opentelemetry.sdk.common.CompletableResultCode result = (io.opentelemetry.sdk.common.CompletableResultCode) ((Function1) this.tertiaryExporter).invoke(delegate);
            result.whenComplete(new g5.g_2(result, pendingTertiary, 1));
        }

        // Cleared only after all replays have started. Later requests go straight to the exporters
        // and never see these objects.
        synchronized (this.lock) {
            this.pendingExport = null;
            this.pendingSecondary = null;
            this.pendingTertiary = null;
        }

        // export() no longer touches the buffer once a delegate is set, so the buffer is emptied
        // outside the lock. trimToSize releases a backing array that may have grown toward 5000
        // slots.
        ArrayList buffer = (ArrayList) this.buffer;
        buffer.clear();
        buffer.trimToSize();
    }

    public final io.opentelemetry.sdk.common.CompletableResultCode getTertiaryResult() {
        Closeable delegate;
        synchronized (this.lock) {
            delegate = (Closeable) this.delegate;
            if (delegate == null) {
                io.opentelemetry.sdk.common.CompletableResultCode result = (io.opentelemetry.sdk.common.CompletableResultCode) this.pendingTertiary;
                if (result == null) {
                    result = new io.opentelemetry.sdk.common.CompletableResultCode();
                    this.pendingTertiary = result;
                }
                return result;
            }
        }
        return (io.opentelemetry.sdk.common.CompletableResultCode) ((Function1) this.tertiaryExporter).invoke(delegate);
    }
}
