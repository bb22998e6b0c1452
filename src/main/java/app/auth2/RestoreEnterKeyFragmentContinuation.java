/*
 * Suspended-call frame for RestoreEnterKeyFragment.runRestore, holding a RestoreOperationContext
 * and fragment references plus result and label. Resuming stores the result, sets label's sign bit
 * and calls runRestore again with null and this frame.
 */
package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;

public final class RestoreEnterKeyFragmentContinuation extends G5.c_2 {
    public RestoreOperationContext state;
    public final RestoreEnterKeyFragment fragment;
    public RestoreEnterKeyFragment cachedFragment;
    public Object result;
    public int label;

    public RestoreEnterKeyFragmentContinuation(RestoreEnterKeyFragment restoreEnterKeyFragment, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.fragment = restoreEnterKeyFragment;
    }

    @Override
    public final Object p(Object callback) {
        this.result = callback;
        this.label |= Integer.MIN_VALUE;
        return RestoreEnterKeyFragment.runRestore(this.fragment, null, this);
    }
}
