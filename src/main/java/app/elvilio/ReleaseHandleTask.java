package app.elvilio;

public final class ReleaseHandleTask implements kotlin.jvm.functions.Function0 {
    public final long handle;
    public final BinderDispatcher store;

    public ReleaseHandleTask(BinderDispatcher binderDispatcher, long handle) {
        this.store = binderDispatcher;
        this.handle = handle;
    }

    @Override
    public final Object invoke() {
        BinderDispatcher dispatcher = this.store;
        long id = this.handle;
        // Handle 1 is never released.
        if (id == 1) {
            return z5.F_2.a;
        }
        // Removal is synchronized on the callbacks map itself, the lock every other user of the
        // map must share.
        synchronized (dispatcher.callbacks) {
            RefCountedCallback refCountedCallback = (RefCountedCallback) dispatcher.callbacks.remove(Long.valueOf(id));
        }
        // The remote call is launched even when no callback was stored for this id.
        kotlinx.coroutines.BuildersKt.launch(dispatcher.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RemoteCallCoroutine(dispatcher, id, null));
        return z5.F_2.a;
    }
}
