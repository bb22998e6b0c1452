/*
 * Holds the ten views of a layout in fields typed as Object, so callers must cast them back before
 * use. The views are three ConstraintLayouts, a title TextView, two image views and four labels.
 * The constructor stores each argument once, and getRoot hands back the first layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ExportBufferHolder implements ViewBinding {
    public final Object primaryExporter;
    public final Object secondaryExporter;
    public final Object tertiaryExporter;
    public final Object bufferName;
    public final Object lock;
    public final Object buffer;
    /**
     * Unlike the final fields above, these four can be replaced after construction. They start out
     * as the image view and the second, third and fourth labels.
     */
    public Object delegate;
    public Object pendingExport;
    public Object pendingSecondary;
    public Object pendingTertiary;

    @Override
    public View getRoot() {
        // The cast holds because the constructor stores rootLayout in primaryExporter, and that
        // field is final.
        return (ConstraintLayout) this.primaryExporter;
    }

    public ExportBufferHolder(ConstraintLayout rootLayout, ConstraintLayout contentLayout, TextView titleText,
            ImageView iconView, AppCompatImageView imageView, ConstraintLayout innerLayout, AppCompatTextView firstLabel,
            AppCompatTextView secondLabel, AppCompatTextView thirdLabel, AppCompatTextView fourthLabel) {
        // Arguments go to fields whose names do not follow the parameter names, for example the
        // title TextView lands in bufferName and the first label in buffer.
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
