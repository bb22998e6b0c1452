package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;

/**
 * Resume point for RestoreEnterKeyFragment.runRestore; state and cachedFragment hold its values
 * across suspension.
 */
public final class RestoreEnterKeyFragmentContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public RestoreOperationContext state;
    public final RestoreEnterKeyFragment fragment;
    public RestoreEnterKeyFragment cachedFragment;
    public Object result;
    public int label;

    public RestoreEnterKeyFragmentContinuation(RestoreEnterKeyFragment restoreEnterKeyFragment, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.fragment = restoreEnterKeyFragment;
    }

    @Override
    public final Object invokeSuspend(Object callback) {
        this.result = callback;
        // The sign bit is set before re-entering runRestore with this same continuation and with
        // result holding the resumed value.
        this.label |= Integer.MIN_VALUE;
        return RestoreEnterKeyFragment.runRestore(this.fragment, null, this);
    }
}
