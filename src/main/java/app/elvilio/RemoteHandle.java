package app.elvilio;

/**
 * Wraps a remote handle, using the dispatcher to send it invoke calls.
 */
public final class RemoteHandle implements SerializableInterfaceV1Proxy, SizedResource {
    public final MarkerInterface dispatcher;
    public final HandleRef remote;
    public final int slot;

    public RemoteHandle(MarkerInterface dispatcher, HandleRef remote, int slot) {
        P5.Intrinsics.e(dispatcher, "dispatcher");
        P5.Intrinsics.e(remote, "remote");
        this.dispatcher = dispatcher;
        this.remote = remote;
        this.slot = slot;
    }

    @Override
    public final int getCode() {
        return this.slot;
    }

    @Override
    public final void close() {
        this.remote.close();
    }

    @Override
    public final String getName() {
        // Returns a fixed string whatever remote handle is wrapped.
        return "a8d41ec359a04f2818884618e1626b5294170dd1720ee66509bf3ac109f07c52";
    }

    @Override
    public final void finalize() {
        // close() and finalize() both call remote.close(), so it can run twice for one object.
        this.remote.close();
    }

    @Override
    public final long size() {
        // Returns the raw remote handle value, not a byte count.
        return this.remote.getHandle();
    }

    /**
     * Dispatches a call: method index 1 sends an object argument to the remote handle;
     * anything else is an error.
     */
    @Override
    public final Object invoke(int methodIndex, Object[] args, kotlin.coroutines.Continuation suspendContinuation) {
        // Only method index 1 is accepted.
        if (methodIndex != 1) {
            throw new IllegalArgumentException("Unknown method");
        }
        // An empty args array throws ArrayIndexOutOfBoundsException. An args[0] that is not an
        // IElviLioService throws ClassCastException.
        Object result = ((BinderDispatcher) dispatcher).transactRemote(this.remote, 1,
                new Object[]{(IElviLioService) args[0]}, suspendContinuation);
        Object coroutineSingletons = F5.CoroutineSingletons.COROUTINE_SUSPENDED;
        // The transact result is discarded. Only the suspended marker is passed through; anything
        // else becomes Unit.
        Object suspended = result == coroutineSingletons ? (Object) coroutineSingletons : (Object) z5.Unit.a;
        Object unit = z5.Unit.a;
        return suspended == coroutineSingletons ? suspended : unit;
    }
}
