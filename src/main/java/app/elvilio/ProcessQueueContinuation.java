/*
 * Suspension frame for the static NetworkRouter.processQueue: resuming stores the value in result,
 * sets labelState's sign bit and calls processQueue again with the router and this frame.
 */
package app.elvilio;

public final class ProcessQueueContinuation extends G5.c_2 {
    public NetworkRouter network;
    public Object result;
    public int labelState;
    public final NetworkRouter router;

    public ProcessQueueContinuation(NetworkRouter router, G5.c_2 continuationImpl) {
        super(continuationImpl);
        this.router = router;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.labelState |= Integer.MIN_VALUE;
        return NetworkRouter.processQueue(this.router, this);
    }
}
