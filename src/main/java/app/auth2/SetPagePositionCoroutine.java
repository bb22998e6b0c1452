/*
 * Coroutine body that writes a fixed page position into the tabbed fragment's view model as
 * selectedIndex. It skips the write when the view model is null. Unlike the save coroutine, it
 * checks neither the fragment's updating flag nor a timestamp.
 */
package app.auth2;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.coroutines.internal.SuspendLambda;
import app.device2.UsbDeviceViewModel;
import kotlin.Unit;
import app.coroutines.functions.SuspendFunction2;

public final class SetPagePositionCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final TabbedFragment fragment;
    /**
     * The page index to record, fixed at construction and copied into each instance that create
     * builds.
     */
    public final int position;

    public SetPagePositionCoroutine(TabbedFragment fragment, int position, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Runs the fresh instance's body at once and always returns Unit.
        SetPagePositionCoroutine coroutine = (SetPagePositionCoroutine) create((Continuation) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new SetPagePositionCoroutine(this.fragment, this.position, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        UsbDeviceViewModel viewModel = this.fragment.viewModel;
        if (viewModel != null) {
            viewModel.selectedIndex = this.position;
        }
        return Unit.INSTANCE;
    }
}
