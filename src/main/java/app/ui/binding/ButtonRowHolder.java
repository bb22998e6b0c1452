/*
 * Wraps the views of a one-button row as a ViewBinding, keeping the root layout and the action
 * button. The two-view constructor sets variant to 0 and the three-view one sets it to 1, but
 * getRoot returns rootLayout in both cases.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ButtonRowHolder implements ViewBinding {
    public final int variant;
    public final ConstraintLayout rootLayout;
    public final AppCompatButton actionButton;

    public ButtonRowHolder(ConstraintLayout rootLayout, AppCompatButton actionButton) {
        this.variant = 0;
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }

    /** The row's action button under the name the restore warning screen gives it. */
    public final AppCompatButton getContextButton() {
        // There is no separate field here: this is the same button as actionButton.
        return this.actionButton;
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

    public ButtonRowHolder(ConstraintLayout rootLayout, AppCompatButton otherButton, AppCompatButton actionButton) {
        this.variant = 1;
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }
}
