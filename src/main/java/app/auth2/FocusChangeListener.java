/*
 * Reacts to focus changes in one of three ways chosen by kind, each acting on the target object
 * given at construction. It moves a view, reruns a layout call, or records focus on a picker.
 */
package app.auth2;

import android.view.View;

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
                // Gaining focus passes -500 to the view's animator and losing focus passes 0, so
                // losing focus returns to the 0 value.
                if (z) {
                    androidx.core.view.ViewCompat.animate(view).e(-500.0f);
                } else {
                    androidx.core.view.ViewCompat.animate(view).e(0.0f);
                }
                return;
            }
            case 1: {
                T1.c_2 layoutNegotiator = (T1.c_2) object;
                layoutNegotiator.t(layoutNegotiator.u());
                return;
            }
            default: {
                T1.h_2 picker = (T1.h_2) object;
                // The focus flag is stored before q runs. Losing focus also calls t(false) and
                // clears m.
                picker.l = z;
                picker.q();
                if (!z) {
                    picker.t(false);
                    picker.m = false;
                    return;
                }
                return;
            }
        }
    }
}
