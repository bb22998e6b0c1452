/*
 * Finishes one in-flight request issued through a ServiceClient. Both complete and fail drop
 * requestId from the connection's pendingRequests map and from the client's extras set before
 * resuming the waiting coroutine. By the time that coroutine runs again, the id is gone from both
 * collections.
 */
package app.elvilio;

import app.transport.ServiceClient;

import java.util.LinkedHashSet;

public final class CaptureCallbackTask extends RequestCallback {
    public final ServiceClient owner;
    public final PayloadRecord request;
    public final kotlin.jvm.internal.Ref.LongRef timeout;
    /**
     * Used boxed as the pendingRequests key. Through remove(id) autoboxing, it is also the value
     * removed from the extras set.
     */
    public final int requestId;
    public final kotlinx.coroutines.CancellableContinuation resultCallback;
    public final byte[] data;

    public CaptureCallbackTask(byte[] data, ServiceClient serviceClient, PayloadRecord payloadRecord, kotlin.jvm.internal.Ref.LongRef timeout, int requestId, kotlinx.coroutines.CancellableContinuation resultCallback) {
        this.owner = serviceClient;
        this.request = payloadRecord;
        this.timeout = timeout;
        this.requestId = requestId;
        this.resultCallback = resultCallback;
        this.data = data;
    }

    /**
     * Only the success path records timing, from this.timeout.element to now. After that it clears the
     * request and resumes resultCallback with the pair (first, second).
     */
    public final void complete(int first, int second) {
        long nanoTime = System.nanoTime();
        ((StreamStatistics) this.owner.primary).serviceClient.record(this.request, this.timeout.element, nanoTime);
        ((ElviLioConnection) this.owner.endpoint).pendingRequests.remove(Integer.valueOf(this.requestId));
        ServiceClient serviceClient = this.owner;
        LinkedHashSet linkedHashSet = (LinkedHashSet) serviceClient.extras;
        int id = this.requestId;
        // Removal happens under the set's own monitor, so it is serialised with any other code
        // that synchronises on that same set.
        synchronized (linkedHashSet) {
            ((LinkedHashSet) serviceClient.extras).remove(id);
        }
        this.resultCallback.resume(new kotlin.Pair(first, second), UnusedArgsHandler.FIRST);
    }

    /**
     * Does the same cleanup as complete but records no timing. The waiting coroutine resumes with
     * exc, which is rethrown at its suspension point.
     */
    public final void fail(Exception exc) {
        ((ElviLioConnection) this.owner.endpoint).pendingRequests.remove(Integer.valueOf(this.requestId));
        ServiceClient serviceClient = this.owner;
        LinkedHashSet linkedHashSet = (LinkedHashSet) serviceClient.extras;
        int id = this.requestId;
        synchronized (linkedHashSet) {
            ((LinkedHashSet) serviceClient.extras).remove(id);
        }
        this.resultCallback.resumeWith(kotlin.ResultKt.createFailure(exc));
    }
}
