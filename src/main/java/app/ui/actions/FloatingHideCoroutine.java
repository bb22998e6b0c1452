package app.ui.actions;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennetix.elvilio.client.app.ui.FloatingWindow;

public final class FloatingHideCoroutine extends G5.j implements O5.c_2 {
    public final FloatingWindow window;

    public FloatingHideCoroutine(FloatingWindow window, E5.d_2 completion) {
        super(2, completion);
        this.window = window;
    }

    @Override
    public final Object j(Object scope, Object completion) {
        h7.u_2 coroutineScope = (h7.u_2) scope;
        FloatingHideCoroutine coroutine = (FloatingHideCoroutine) m((E5.d_2) completion, coroutineScope);
        z5.F_2 unit = z5.F_2.a;
        coroutine.p(unit);
        return unit;
    }

    @Override
    public final E5.d_2 m(E5.d_2 completion, Object value) {
        return new FloatingHideCoroutine(this.window, completion);
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        FloatingWindow window = this.window;
        window.binding.infoPanel.setVisibility(View.VISIBLE);
        ((ConstraintLayout) window.binding.retryButton).setVisibility(View.INVISIBLE);
        return z5.F_2.a;
    }
}
