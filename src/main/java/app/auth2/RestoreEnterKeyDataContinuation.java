/*
 * Suspended-call frame for RestoreEnterKeyFragment.runRestoreWithData, with fields for a byte
 * array, a RestoreOperationContext and a fragment alongside result and label. Resuming records the
 * result, sets label's sign bit and calls runRestoreWithData again, passing null for its two
 * middle arguments and this frame.
 */
package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;

public final class RestoreEnterKeyDataContinuation extends G5.c_2 {
    public byte[] data;
    public RestoreOperationContext state;
    public final RestoreEnterKeyFragment fragment2;
    public RestoreEnterKeyFragment fragment;
    public Object result;
    public int label;

    public RestoreEnterKeyDataContinuation(RestoreEnterKeyFragment restoreEnterKeyFragment, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.fragment2 = restoreEnterKeyFragment;
    }

    @Override
    public final Object p(Object callback) {
        this.result = callback;
        this.label |= Integer.MIN_VALUE;
        return RestoreEnterKeyFragment.runRestoreWithData(this.fragment2, null, null, this);
    }
}
