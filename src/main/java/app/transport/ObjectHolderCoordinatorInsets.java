package app.transport;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.Objects;

/**
 * CoordinatorLayout's window insets listener, which R8 merged into ObjectHolder, moved out of it as it stood.
 * No app code reaches it and it sets members private to CoordinatorLayout, so it stays out of the build
 * (build/not-compiling.txt).
 */
public class ObjectHolderCoordinatorInsets implements R.n_2 {
    public final int kind;
    public Object value;

    public ObjectHolderCoordinatorInsets(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public R.i0_2 P(View view, R.i0_2 insets) {
        CoordinatorLayout layout = (CoordinatorLayout) this.value;
        // Work is skipped when the same insets arrive again, which avoids a layout pass on every
        // dispatch.
        if (!Objects.equals(layout.t, insets)) {
            layout.t = insets;
            boolean hasTopInset = insets.d() > 0;
            layout.u = hasTopInset;
            // Drawing stays enabled when there is a top inset or a background, and is turned off
            // only when neither exists.
            layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
            R.g0_2 insetsImpl = insets.a;
            if (!insetsImpl.m()) {
                int childCount = layout.getChildCount();
                for (int childIndex = 0; childIndex < childCount; childIndex++) {
                    View child = layout.getChildAt(childIndex);
                    if (child.getFitsSystemWindows() && ((D.d_2) child.getLayoutParams()).a_2 != null && insetsImpl.m()) {
                        break;
                    }
                }
            }
            layout.requestLayout();
        }
        // The insets are returned unchanged, so they are not consumed here.
        return insets;
    }
}
