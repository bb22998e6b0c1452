/*
 * Pairs an image view with its enclosing constraint layout and exposes the layout as the root
 * view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.ViewBinding;

public final class ImageBinding implements ViewBinding {
    /**
     * Supplied by the caller, with no check on its value.
     */
    public final int kind;
    public final ImageView image;
    public final ConstraintLayout root;

    @Override
    public final View getRoot() {
        // Both branches return root, so kind does not change the result.
        switch (this.kind) {
            case 0:
                return this.root;
            default:
                return this.root;
        }
    }

    public ImageBinding(ConstraintLayout root, ImageView image, int kind) {
        this.kind = kind;
        this.root = root;
        this.image = image;
    }
}
