/*
 * Holds the suspended state of BindPasswordFragment.submitPassword: the fields keep the fragment,
 * the last result and the label between suspension points. Resuming passes this object back into
 * submitPassword.
 */
package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.BindPasswordFragment;

public final class BindPasswordFragmentContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final BindPasswordFragment fragment;
    public BindPasswordFragment cachedFragment;
    public Object result;
    public int label;

    public BindPasswordFragmentContinuation(BindPasswordFragment bindPasswordFragment, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.fragment = bindPasswordFragment;
    }

    @Override
    public final Object invokeSuspend(Object callback) {
        this.result = callback;
        // Setting the sign bit of label marks this call as a resumption before submitPassword is
        // entered again.
        this.label |= Integer.MIN_VALUE;
        return BindPasswordFragment.submitPassword(this.fragment, this);
    }
}
