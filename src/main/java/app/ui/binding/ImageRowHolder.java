/*
 * Binds a constraint-layout root and one AppCompatImageView, with a variant number taken from the
 * constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ImageRowHolder implements ViewBinding {
    public final int variant;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconView;

    public ImageRowHolder(ConstraintLayout rootLayout, AppCompatImageView iconView, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.iconView = iconView;
    }

    @Override
    public final View getRoot() {
        // Both switch branches return rootLayout, so the variant number has no effect on the root.
        switch (this.variant) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
