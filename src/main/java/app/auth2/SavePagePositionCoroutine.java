/*
 * Coroutine body that saves the tabbed fragment's current pager page into the view model's
 * selectedIndex. It only writes when the fragment is not updating and the view model's timestamp
 * still matches the one captured at launch. A change that has already replaced the data therefore
 * does not get the page index of the older data.
 */
package app.auth2;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.coroutines.internal.SuspendLambda;
import app.device2.UsbDeviceViewModel;
import kotlin.Unit;
import app.ui.binding.FormBinding;
import kotlin.jvm.internal.Intrinsics;
import app.coroutines.functions.SuspendFunction2;

public final class SavePagePositionCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final TabbedFragment fragment;
    /**
     * Captured when the coroutine is launched and compared on run; it may be null.
     */
    public final Long timestamp;

    public SavePagePositionCoroutine(TabbedFragment fragment, Long timestamp, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // The new instance runs its body directly and Unit is returned whatever the body produces.
        SavePagePositionCoroutine coroutine = (SavePagePositionCoroutine) create((Continuation) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new SavePagePositionCoroutine(this.fragment, this.timestamp, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        TabbedFragment fragment = this.fragment;
        // While the fragment is updating the pager, its page is skipped as a value to save.
        if (!fragment.updating) {
            UsbDeviceViewModel viewModel = fragment.viewModel;
            Long currentTimestamp;
            if (viewModel != null) {
                // Boxed so the null-aware comparison below can treat a missing view model as null.
                // Example: a captured 500 against a current 600 writes nothing.
                currentTimestamp = new Long(viewModel.getTimestamp());
            } else {
                currentTimestamp = null;
            }
            // areEqual compares by value and accepts nulls, so two nulls match, but the view model
            // check below then stops any write.
            if (Intrinsics.areEqual(currentTimestamp, this.timestamp)) {
                UsbDeviceViewModel currentViewModel = fragment.viewModel;
                if (currentViewModel != null) {
                    FormBinding binding = fragment.binding;
                    // Throws NullPointerException if the fragment's binding has already been
                    // cleared.
                    Intrinsics.checkNotNull(binding);
                    currentViewModel.selectedIndex = ((ViewPager2) binding.pager).getCurrentItem();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
