package androidx.lifecycle;

/** Hand-on: androidx.lifecycle.X_2 names lifecycle-ktx's scopes: e LifecycleOwnerKt.getLifecycleScope,
 * g ViewModelKt.getViewModelScope. */
public final class X_2 {
    private X_2() {
    }

    public static LifecycleCoroutineScope e(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static kotlinx.coroutines.CoroutineScope g(ViewModel viewModel) {
        return ViewModelKt.getViewModelScope(viewModel);
    }
}
