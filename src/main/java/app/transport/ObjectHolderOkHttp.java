package app.transport;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * OkHttp code that R8 merged into ObjectHolder, moved out of it as it stood: the ConnectionPool built over
 * the task runner with a five-minute keep-alive (the int constructor's default kind, which also builds the
 * rope stack of kind 2, a LinkedHashSet of kind 8 and a main-looper Handler of kind 28), TaskRunner's
 * RealBackend thread pool (kind 6), and a static throwIfNotEmpty of an unidentified library. No app code
 * reaches it and it names scrambled library classes, so it stays out of the build
 * (build/not-compiling.txt).
 */
public class ObjectHolderOkHttp {
    public final int kind;
    public Object value;

    public ObjectHolderOkHttp(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * An empty list returns normally. Otherwise the exception is built from the iterator while it
     * still points at the first element.
     */
    public static void throwIfNotEmpty(List list) {
        Iterator iterator = list.iterator();
        if (iterator.hasNext()) {
            throw B.h_2.i(iterator);
        }
    }

    public ObjectHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                // Kind 2 creates the empty stack that appendBalanced relies on.
                this.value = new Stack<>();
                return;
            case 8:
                this.value = new LinkedHashSet<>();
                return;
            case 28:
                this.value = new Object();
                new Handler(Looper.getMainLooper(), new R1.e_2(0, this));
                return;
            default: {
                TimeUnit unit = TimeUnit.MINUTES;
                P5.i_2.e(unit, "timeUnit");
                this.value = new E7.q_2(D7.f_2.h, unit);
                return;
            }
        }
    }

    public ObjectHolder(B7.a threadFactory) {
        this.kind = 6;
        // Zero core threads with a 60 second keep-alive lets the pool shrink to nothing when idle.
        // A SynchronousQueue never stores tasks, so each submit goes to an idle thread or a new
        // thread. With an unbounded maximum, the thread count grows with the number of concurrent
        // tasks.
        this.value = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }
}
