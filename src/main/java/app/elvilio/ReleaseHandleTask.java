/*
 * Drops one remote handle from a BinderDispatcher: it removes the handle's entry while holding the
 * remoteHandles lock, then gives a RemoteCallCoroutine for that id to h7.w_2.q with the
 * dispatcher's scope.
 */
package app.elvilio;

public final class ReleaseHandleTask implements O5.a {
    public final long handle;
    public final BinderDispatcher store;

    public ReleaseHandleTask(BinderDispatcher binderDispatcher, long handle) {
        this.store = binderDispatcher;
        this.handle = handle;
    }

    @Override
    public final Object a() {
        BinderDispatcher dispatcher = this.store;
        long id = this.handle;
        // Handle 1 is never released.
        if (id == 1) {
            return z5.F_2.a;
        }
        // Locking on the map orders this removal against any code that also synchronizes on it.
        synchronized (dispatcher.remoteHandles) {
            RefCountedCallback refCountedCallback = (RefCountedCallback) dispatcher.remoteHandles.remove(Long.valueOf(id));
        }
        h7.w_2.q(dispatcher.scope, null, null, new RemoteCallCoroutine(dispatcher, id, null), 3);
        return z5.F_2.a;
    }
}
