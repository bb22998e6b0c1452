/*
 * Pairs a constraint-layout root with a single ImageView; getRoot always returns the root passed
 * to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageCardHolder implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView imageView;

    public ImageCardHolder(ConstraintLayout rootLayout, ImageView imageView) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
