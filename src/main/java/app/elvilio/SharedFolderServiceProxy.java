/*
 * Client-side proxy that forwards ISharedFolderService calls to a remote object held by a
 * HandleRef. invoke accepts only method code 1. It wraps the single provider argument in a new
 * array, passes it with the remote reference to the dispatcher's transactRemote, and returns
 * either the suspension marker or Unit. size reports the raw handle value, and close and finalize
 * both close the remote reference.
 */
package app.elvilio;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

public final class SharedFolderServiceProxy implements ISharedFolderService, SizedResource {
    public final Dispatcher dispatcher;
    public final HandleRef remote;
    public final int version;

    public SharedFolderServiceProxy(Dispatcher dispatcher, HandleRef handleRef, int i) {
        Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        Intrinsics.checkNotNullParameter(handleRef, "remote");
        this.dispatcher = dispatcher;
        this.remote = handleRef;
        this.version = i;
    }

    public final int getCode() {
        return this.version;
    }

    public final String getName() {
        return "com.fennetix.elvilio.sharedfolder.ISharedFolderService";
    }

    public final Object invoke(int i, Object[] objArr, kotlin.coroutines.Continuation continuation) {
        Object obj;
        if (i == 1) {
            Object[] objArr2 = {(ISharedFolderProvider) objArr[0]};
            // The dispatcher must be a BinderDispatcher here, or the cast throws
            // ClassCastException.
            Object transactResult = ((BinderDispatcher) this.dispatcher).transactRemote(this.remote, 1, objArr2, continuation);
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            Unit unit = Unit.INSTANCE;
            // Any finished reply is replaced with Unit, so callers see only COROUTINE_SUSPENDED or
            // Unit.
            if (transactResult != coroutineSingletons) {
                transactResult = unit;
            }
            if (transactResult == coroutineSingletons) {
                obj = transactResult;
            } else {
                obj = unit;
            }
            return obj;
        }
        // Every method code other than 1 ends here.
        throw new IllegalArgumentException("Unknown method");
    }

    public final long size() {
        return this.remote.getHandle();
    }

    public final void close() {
        this.remote.close();
    }

    public final void finalize() {
        this.remote.close();
    }
}
