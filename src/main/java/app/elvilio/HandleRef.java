/*
 * Holds one counted reference on a RefCountedCallback. The constructor increments the owner's
 * counter, and close decrements it once. The reference that brings the count to zero invokes the
 * owner's callback. getHandle exposes the owner's delayMs only while this reference is open, and
 * finalize closes references nobody closed.
 */
package app.elvilio;

public final class HandleRef implements AutoCloseable {
    public boolean closed;
    public final RefCountedCallback owner;

    public HandleRef(RefCountedCallback ownerObj) {
        this.owner = ownerObj;
        this.owner.counter.incrementAndGet();
    }

    public final long getHandle() {
        if (this.closed) {
            throw new IllegalStateException("Already closed");
        }
        return owner.delayMs;
    }

    @Override
    public final void close() {
        // The check and set happen under the lock, so repeated or concurrent close calls decrement
        // only once.
        synchronized (this) {
            if (this.closed) {
                return;
            }
            this.closed = true;
        }
        RefCountedCallback refCountedCallback = this.owner;
        int subtracted = refCountedCallback.counter.decrementAndGet();
        int i = subtracted;
        if (i == 0) {
            refCountedCallback.callback.invoke();
        }
    }

    @Override
    public final void finalize() {
        close();
    }
}
