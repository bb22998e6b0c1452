package app.elvilio;

import resource.Resource;
import resource.Response;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

/**
 * Proxy for a remote persisted log. Both close and finalize close the remote, so HandleRef.close
 * may run twice.
 */
public final class PersistLogProxy implements Resource, SizedResource {
    public final MarkerInterface dispatcher;
    public final HandleRef remote;
    public final int version;

    public PersistLogProxy(MarkerInterface dispatcher, HandleRef remote, int i) {
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        Intrinsics.checkNotNullParameter(remote, "remote");
        this.dispatcher = dispatcher;
        this.remote = remote;
        this.version = i;
    }

    @Override
    public final void close() {
        this.remote.close();
    }

    @Override
    public final String getDescriptor() {
        return "com.fennetix.elvilio.persist_log.ICapturedPersistLog";
    }

    @Override
    public final int getVersion() {
        return this.version;
    }

    /**
     * Returns the remote's handle value as the size.
     */
    @Override
    public final long size() {
        return this.remote.getHandle();
    }

    @Override
    public final Object transact(int i, Object[] objArr, ProxyContext proxyContext) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Only method 1 is supported; any other index throws IllegalArgumentException.
        if (i != 1) {
            throw new IllegalArgumentException("Unknown method");
        }
        Object transactRemote = ((BinderDispatcher) this.dispatcher).transactRemote(this.remote, 1, new Object[0], proxyContext);
        // The suspended marker is passed back unchanged so the caller suspends; any other result
        // is cast to Response.
        if (transactRemote == coroutineSingletons) {
            return transactRemote;
        }
        return (Response) transactRemote;
    }

    @Override
    public final void finalize() {
        this.remote.close();
    }
}
