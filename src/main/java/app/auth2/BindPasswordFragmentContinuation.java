/*
 * Holds the suspended state of BindPasswordFragment.submitPassword: the fragment, a cached
 * fragment, the resumed result and label. Resuming stores the result, sets label's sign bit and
 * calls submitPassword again with this frame.
 */
package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment;

public final class BindPasswordFragmentContinuation extends G5.c_2 {
    public final BindPasswordFragment fragment;
    public BindPasswordFragment cachedFragment;
    public Object result;
    public int label;

    public BindPasswordFragmentContinuation(BindPasswordFragment bindPasswordFragment, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.fragment = bindPasswordFragment;
    }

    @Override
    public final Object p(Object callback) {
        this.result = callback;
        this.label |= Integer.MIN_VALUE;
        return this.fragment.submitPassword(this);
    }
}
