/*
 * Open/closed gate that both blocking threads and suspended coroutines can wait on. One
 * ReentrantLock guards the open flag. Threads in awaitOpen wait on its condition, while coroutines
 * from suspendUntilOpen are kept in the waiters list. open sets the flag, signals the threads and
 * resumes then clears every queued coroutine. close only resets the flag and signals the
 * condition.
 */
package app.elvilio;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class QrCodeGate {
    // The fields serve two uses: as the gate's lock, condition and waiting continuations,
    // or as the QR reader's bit matrix, version and format information.
    public Object lock;
    public Object condition;
    public Object waiters;
    public boolean open;

    public QrCodeGate() {
        ReentrantLock reentrantLock = new ReentrantLock();
        this.lock = reentrantLock;
        this.condition = reentrantLock.newCondition();
        this.waiters = new ArrayList<>();
        this.open = false;
    }

    /**
     * Leaves lock, condition and waiters null, so the gate methods, which cast and lock them, need
     * the no-argument constructor.
     */
    public QrCodeGate(int unused) {}

    public Object suspendUntilOpen(kotlin.coroutines.jvm.internal.SuspendLambda continuation) {
        try {
            // Resume mode 1 makes the continuation cancellable; it is resumed at once if the gate
            // is open, or queued for open otherwise.
            kotlinx.coroutines.CancellableContinuationImpl cancellableContinuation = new kotlinx.coroutines.CancellableContinuationImpl(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(continuation), 1);
            cancellableContinuation.initCancellability();
            ReentrantLock lock = (ReentrantLock)this.lock;
            lock.lock();
            boolean isOpen;
            try {
                isOpen = this.open;
            }
            catch(Throwable throwable) {
                lock.unlock();
                throw throwable;
            }
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
            try {
                if(isOpen) {
                    cancellableContinuation.resumeWith(unit);
                }
                else {
                    ((ArrayList)this.waiters).add(cancellableContinuation);
                }
            }
            catch(Throwable throwable) {
                lock.unlock();
                throw throwable;
            }
            // The lock is released before getResult so another thread calling open can take it and
            // resume this waiter.
            lock.unlock();
            Object result = cancellableContinuation.getResult();
            // Reports COROUTINE_SUSPENDED while waiting, or Unit when the gate was already open.
            return result == F5.a.COROUTINE_SUSPENDED ? result : unit;
        }
        catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void close() {
        ReentrantLock lock = (ReentrantLock)this.lock;
        lock.lock();
        try {
            // Closing affects only future waits: coroutines already resumed stay resumed, and
            // threads woken by signalAll see the flag false and wait again.
            if(!this.open) {
                return;
            }
            this.open = false;
            ((Condition)this.condition).signalAll();
        }
        finally {
            lock.unlock();
        }
    }

    public void open() {
        try {
            ReentrantLock lock = (ReentrantLock)this.lock;
            lock.lock();
            try {
                // Opening an open gate does nothing, so waiters are never resumed twice by
                // repeated calls.
                if(this.open) {
                    lock.unlock();
                    return;
                }
                this.open = true;
                ((Condition)this.condition).signalAll();
            }
            catch(Throwable throwable) {
                lock.unlock();
                throw throwable;
            }
            ArrayList waiters = (ArrayList)this.waiters;
            try {
                // Waiters are resumed while the lock is still held and the list is cleared
                // afterwards, so each is resumed exactly once per opening.
                for(kotlin.coroutines.Continuation waiter : (ArrayList<kotlin.coroutines.Continuation>)waiters) {
                    waiter.resumeWith(kotlin.Unit.INSTANCE);
                }
                waiters.clear();
            }
            catch(Throwable throwable) {
                lock.unlock();
                throw throwable;
            }
            lock.unlock();
        }
        catch(Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void awaitOpen() {
        try {
            ReentrantLock lock = (ReentrantLock)this.lock;
            lock.lock();
            try {
                // The loop re-checks the flag after each wake-up, which covers spurious wake-ups
                // and the signal sent by close; await releases the lock while waiting.
                while(!this.open) {
                    ((Condition)this.condition).await();
                }
            }
            finally {
                lock.unlock();
            }
        }
        catch(Throwable thrown) {
            // An InterruptedException from await passes through unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Gate use, as a signal of the device: true while the gate is open, i.e. the device has raised its status bit
     * for something new to read (SensorMonitor's sensor-state signal).
     */
    public boolean hasPendingState() {
        ReentrantLock lock = (ReentrantLock)this.lock;
        lock.lock();
        try {
            return this.open;
        }
        finally {
            lock.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
