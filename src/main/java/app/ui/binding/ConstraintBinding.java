/*
 * Holds references to the views of a constraint-layout screen and exposes its root through
 * ViewBinding. Two constructors fill the same fields with different widget types: one takes kind
 * from its caller, while the other fixes kind at 2 and stores three image views where the first
 * form stores a layout, a text view and a plain view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.ViewBinding;

public final class ConstraintBinding implements ViewBinding {
    /**
     * Records which constructor form built this object; getRoot returns root whatever its value.
     */
    public final int kind;
    public final ConstraintLayout container1;
    public final ConstraintLayout container2;
    public final ConstraintLayout container3;
    /**
     * Typed as View because the second constructor stores an AppCompatImageView here, while the
     * first stores a ConstraintLayout.
     */
    public final View container4;
    public final ImageView image;
    public final View label;
    public final View footer;
    public final ConstraintLayout root;

    @Override
    public final View getRoot() {
        switch (this.kind) {
            case 0:
                return this.root;
            case 1:
                return this.root;
            default:
                return this.root;
        }
    }

    /**
     * The first argument becomes root, and the four layouts after it map to container1 through
     * container4 in order.
     */
    public ConstraintBinding(ConstraintLayout root, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, ImageView imageView, TextView textView, View view, int kind) {
        this.kind = kind;
        this.root = root;
        this.container1 = constraintLayout;
        this.container2 = constraintLayout2;
        this.container3 = constraintLayout3;
        this.container4 = constraintLayout4;
        this.image = imageView;
        this.label = textView;
        this.footer = view;
    }

    public ConstraintBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, ImageView imageView, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3) {
        this.kind = 2;
        this.root = constraintLayout;
        this.container1 = constraintLayout2;
        this.container2 = constraintLayout3;
        this.container3 = constraintLayout4;
        this.image = imageView;
        this.container4 = appCompatImageView;
        this.label = appCompatImageView2;
        this.footer = appCompatImageView3;
    }
}
