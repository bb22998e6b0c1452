/*
 * Coroutine body that switches the floating window to its retry state, the opposite of
 * FloatingHideCoroutine: infoPanel becomes INVISIBLE and retryButton VISIBLE. invoke builds a
 * fresh instance through create, calls p on it with Unit and returns Unit. create ignores its
 * value argument and only copies the window to the new instance.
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

public final class FloatingShowCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FloatingWindow window;

    public FloatingShowCoroutine(FloatingWindow window, Continuation completion) {
        super(2, completion);
        this.window = window;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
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
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here before the views change.
        ResultKt.throwOnFailure(result);
        FloatingWindow window = this.window;
        window.binding.infoPanel.setVisibility(View.INVISIBLE);
        ((ConstraintLayout) window.binding.retryButton).setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
