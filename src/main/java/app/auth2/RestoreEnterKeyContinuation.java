package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.RestoreEnterKeyFragment;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for RestoreEnterKeyFragment's suspending sendRebootCommand call.
 */
public final class RestoreEnterKeyContinuation extends ContinuationImpl {
    public RestoreEnterKeyFragment fragment;
    public final RestoreEnterKeyFragment owner;
    public int flags;
    public Object input;

    public RestoreEnterKeyContinuation(RestoreEnterKeyFragment owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        // Sets the sign bit of flags before re-entering sendRebootCommand with this continuation.
        // The stored input is the value it resumes with.
        this.flags |= Integer.MIN_VALUE;
        return RestoreEnterKeyFragment.sendRebootCommand(owner, null, this);
    }
}
