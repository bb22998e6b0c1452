/*
 * Continuation for the static NetworkRouter.processQueue, which receives the router and this
 * object on resumption.
 */
package app.elvilio;

public final class ProcessQueueContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * network is never set here; only router, fixed at construction, is passed to processQueue.
     */
    public NetworkRouter network;
    public Object result;
    public int labelState;
    public final NetworkRouter router;

    public ProcessQueueContinuation(NetworkRouter router, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.router = router;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return NetworkRouter.processQueue(this.router, this);
    }
}
