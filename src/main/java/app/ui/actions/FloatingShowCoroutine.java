/*
 * Puts a floating window into its retry state: the body hides binding.infoPanel and shows
 * binding.retryButton, the reverse of FloatingHideCoroutine. invoke runs that body on this
 * instance at once. j instead creates a new instance bound to the same window via create and runs
 * the body on that one.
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

public final class FloatingShowCoroutine extends G5.j implements O5.c_2 {
    public final FloatingWindow window;

    /** The form the window's click listener starts it in: no completion, run at once by invoke. */
    public FloatingShowCoroutine(FloatingWindow window) {
        this(window, null);
    }

    /** Runs the body on this instance; it does not suspend. */
    public final Object invoke() {
        return p(Unit.INSTANCE);
    }

    public FloatingShowCoroutine(FloatingWindow window, Continuation completion) {
        super(2, completion);
        this.window = window;
    }

    @Override
    public final Object j(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        FloatingShowCoroutine coroutine = (FloatingShowCoroutine) create(coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.p(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FloatingShowCoroutine(this.window, completion);
    }

    @Override
    public final Object p(Object result) {
        z5.a.e(result);
        FloatingWindow window = this.window;
        // INVISIBLE, not GONE, so the info panel still reserves its space while the retry button
        // is shown.
        window.binding.infoPanel.setVisibility(View.INVISIBLE);
        ((ConstraintLayout) window.binding.retryButton).setVisibility(View.VISIBLE);
        return z5.F_2.a;
    }
}
