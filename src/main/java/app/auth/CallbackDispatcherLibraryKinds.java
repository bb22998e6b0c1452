package app.auth;

/**
 * Library code that R8 merged into CallbackDispatcher, moved out of it as it stood in the first commit: kind 1
 * hands every page selection and scroll-state change to a library pager helper (G0.e_2, which it tells b(false)).
 * No app code makes a CallbackDispatcher of kind 1 (the app's are 0, 3 and 4; kind 2 is ViewPager2's own callback
 * list), and the helper stands under a scrambled name no registry serves here, so this file stays out of the
 * build (build/not-compiling.txt).
 */
final class CallbackDispatcherLibraryKinds extends androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object target;

    CallbackDispatcherLibraryKinds(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPageSelected(int position) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 1:
                ((G0.e_2) obj).b(false);
                return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Object obj = this.target;
        switch (this.kind) {
            // Scroll state changes do the same as a page selection for this kind, whatever the
            // state.
            case 1:
                ((G0.e_2) obj).b(false);
                return;
        }
    }
}
