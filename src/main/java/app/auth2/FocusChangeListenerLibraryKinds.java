package app.auth2;

/**
 * Left out of the build: library code the shrinker merged into FocusChangeListener, kept here as it
 * stood in the first commit. Kind 1 and the default kind are Material TextInputLayout end-icon
 * delegates' focus listeners, on their obfuscated classes and members (T1.c_2, T1.h_2); no app code
 * creates a FocusChangeListener of those kinds.
 */
final class FocusChangeListenerLibraryKinds {
    final Object target = null;

    void onFocusChange(int kind, boolean z) {
        Object object = this.target;
        switch (kind) {
            case 1: {
                T1.c_2 layoutNegotiator = (T1.c_2) object;
                // This branch ignores the focus flag and runs the same update on gain and on loss.
                layoutNegotiator.t(layoutNegotiator.u());
                return;
            }
            default: {
                T1.h_2 picker = (T1.h_2) object;
                // l is stored before q() runs, so q() already sees the new focus state.
                picker.l = z;
                picker.q();
                // Only losing focus calls t(false) and clears m; gaining focus stops after q().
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
