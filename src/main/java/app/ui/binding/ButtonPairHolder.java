/*
 * Holds a constraint-layout root and two buttons and hands the root to whatever attaches the
 * binding; callers reach the buttons through the public fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ButtonPairHolder implements ViewBinding {
    /**
     * Set from the constructor argument; in getRoot every switch branch returns rootLayout, so any
     * value gives the same root.
     */
    public final int variant;
    public final ConstraintLayout rootLayout;
    public final AppCompatButton positiveButton;
    public final AppCompatButton negativeButton;

    public ButtonPairHolder(ConstraintLayout rootLayout, AppCompatButton positiveButton, AppCompatButton negativeButton, int variant) {
        this.variant = variant;
        this.rootLayout = rootLayout;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    public final View getRoot() {
        switch (this.variant) {
            case 0:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
