/*
 * Puts a floating window into its info state: the body makes binding.infoPanel visible and
 * binding.retryButton invisible, the reverse of FloatingShowCoroutine. invoke runs that body on
 * this instance at once. j instead builds a fresh instance for the same window through create and
 * runs the body there.
 */
package app.ui.actions;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennetix.elvilio.client.app.ui.FloatingWindow;

public final class FloatingHideCoroutine extends G5.j implements O5.c_2 {
    public final FloatingWindow window;

    /** The form the window's click listener starts it in: no completion, run at once by invoke. */
    public FloatingHideCoroutine(FloatingWindow window) {
        this(window, null);
    }

    /** Runs the body on this instance; it does not suspend. */
    public final Object invoke() {
        return p(Unit.INSTANCE);
    }

    public FloatingHideCoroutine(FloatingWindow window, Continuation completion) {
        super(2, completion);
        this.window = window;
    }

    @Override
    public final Object j(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        FloatingHideCoroutine coroutine = (FloatingHideCoroutine) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.p(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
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
