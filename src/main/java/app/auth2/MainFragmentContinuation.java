/*
 * Continuation frame for MainFragment.observeGatewaySession. On resume it stores the result, sets
 * the sign bit of state and calls observeGatewaySession again with itself as the continuation,
 * returning whatever that call returns.
 */
package app.auth2;

import com.fennetix.elvilio.client.app.ui.fragment.MainFragment;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MainFragmentContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final MainFragment fragment;

    public MainFragmentContinuation(MainFragment fragment, ContinuationImpl continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        // runSuspend is the screen's one suspending member, observeGatewaySession.
        return fragment.observeGatewaySession(this);
    }
}
