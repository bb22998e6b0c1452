package app.auth2;

import android.view.View;

/**
 * kind selects how target is read: 0 a View, 1 a T1.c_2, anything else a T1.h_2.
 */
// Kinds 1 and the default are Material's (TextInputLayout end-icon delegates) and stand in
// FocusChangeListenerLibraryKinds, left out of the build; no app code creates them here.
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View provider, boolean z) {
        Object object = this.target;
        switch (this.kind) {
            case 0: {
                View view = (View) object;
                if (z) {
                    // Gaining focus passes -500, and losing it passes 0 again, so every loss
                    // undoes the gain.
                    androidx.core.view.ViewCompat.animate(view).translationY(-500.0f);
                } else {
                    androidx.core.view.ViewCompat.animate(view).translationY(0.0f);
                }
                return;
            }
        }
    }
}
