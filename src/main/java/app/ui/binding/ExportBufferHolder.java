package app.ui.binding;

import A5.q_2;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.io.Closeable;
import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Queues export data and pending results until a delegate is set, then hands them to the
 * exporters. A second constructor reuses the same fields as a view binding.
 */
public final class ExportBufferHolder implements ViewBinding {
    public final Object primaryExporter;
    public final Object secondaryExporter;
    public final Object tertiaryExporter;
    public final Object bufferName;
    public final Object lock;
    public final Object buffer;
    public Object delegate;
    public Object pendingExport;
    public Object pendingSecondary;
    public Object pendingTertiary;

    public ExportBufferHolder(O5.c_2 primaryExporter, O5.b_2 secondaryExporter, O5.b_2 tertiaryExporter, String bufferName) {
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
    public final W4.c_2 export(Collection data) {
        Closeable delegate;
        W4.c_2 result;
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
                    result = new W4.c_2();
                    result.a(overflow);
                } else {
                    // Every call made before the delegate is set gets this same object, created on
                    // first use.
                    result = (W4.c_2) this.pendingExport;
                    if (result == null) {
                        result = new W4.c_2();
                        this.pendingExport = result;
                    }
                }
                return result;
            }
        }
        result = (W4.c_2) ((O5.c_2) this.primaryExporter).j(delegate, data);
        return result;
    }

    /**
     * Same pattern as export, without data: one shared pending result before a delegate exists, a
     * direct k call after.
     */
    public final W4.c_2 getSecondaryResult() {
        Closeable delegate;
        synchronized (this.lock) {
            delegate = (Closeable) this.delegate;
            if (delegate == null) {
                W4.c_2 result = (W4.c_2) this.pendingSecondary;
                if (result == null) {
                    result = new W4.c_2();
                    this.pendingSecondary = result;
                }
                return result;
            }
        }
        return (W4.c_2) ((O5.b_2) this.secondaryExporter).k(delegate);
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
        W4.c_2 pendingExport = (W4.c_2) this.pendingExport;
        if (pendingExport != null) {
            // Buffered items are replayed only if an earlier export call created the pending
            // result.
            W4.c_2 result = (W4.c_2) ((O5.c_2) this.primaryExporter).j(delegate, (ArrayList) this.buffer);
            result.f(new g5.g_2(result, pendingExport, 1));
        }

        W4.c_2 pendingSecondary = (W4.c_2) this.pendingSecondary;
        if (pendingSecondary != null) {
            W4.c_2 result = (W4.c_2) ((O5.b_2) this.secondaryExporter).k(delegate);
            result.f(new g5.g_2(result, pendingSecondary, 1));
        }

        W4.c_2 pendingTertiary = (W4.c_2) this.pendingTertiary;
        if (pendingTertiary != null) {
            W4.c_2 result = (W4.c_2) ((O5.b_2) this.tertiaryExporter).k(delegate);
            result.f(new g5.g_2(result, pendingTertiary, 1));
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

    public final W4.c_2 getTertiaryResult() {
        Closeable delegate;
        synchronized (this.lock) {
            delegate = (Closeable) this.delegate;
            if (delegate == null) {
                W4.c_2 result = (W4.c_2) this.pendingTertiary;
                if (result == null) {
                    result = new W4.c_2();
                    this.pendingTertiary = result;
                }
                return result;
            }
        }
        return (W4.c_2) ((O5.b_2) this.tertiaryExporter).k(delegate);
    }

    /**
     * Holds only for an instance built by the layout constructor. The exporter constructor stores
     * an O5.c_2 in this field, which this cast rejects.
     */
    @Override
    public View getRoot() {
        return (ConstraintLayout) this.primaryExporter;
    }

    /**
     * Layout form: the views fill the exporter fields by position, so the export methods' casts do
     * not apply to an instance built this way.
     */
    public ExportBufferHolder(ConstraintLayout rootLayout, ConstraintLayout contentLayout, TextView titleText,
            ImageView iconView, AppCompatImageView imageView, ConstraintLayout innerLayout, AppCompatTextView firstLabel,
            AppCompatTextView secondLabel, AppCompatTextView thirdLabel, AppCompatTextView fourthLabel) {
        this.primaryExporter = rootLayout;
        this.secondaryExporter = contentLayout;
        this.bufferName = titleText;
        this.lock = iconView;
        this.delegate = imageView;
        this.tertiaryExporter = innerLayout;
        this.buffer = firstLabel;
        this.pendingExport = secondLabel;
        this.pendingSecondary = thirdLabel;
        this.pendingTertiary = fourthLabel;
    }
}
