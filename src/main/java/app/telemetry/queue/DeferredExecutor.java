/*
 * Gathers Runnables in a concurrent queue. Each call to run hands every queued task to a single
 * worker thread and then reposts itself on the main looper ten seconds later. The draining
 * therefore repeats for as long as the loop keeps running.
 */
package app.telemetry.queue;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DeferredExecutor implements Runnable {
   public static final DeferredExecutorCompanion Companion = new DeferredExecutorCompanion();
   public final ConcurrentLinkedQueue queue;
   public final Handler handler;
   public final ThreadPoolExecutor executor;

   public DeferredExecutor() {
      ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
      this.queue = pending;
      this.handler = new Handler(Looper.getMainLooper());
      // No core threads and at most one, so tasks run one at a time in queue order, and an idle
      // thread ends after 30 seconds.
      ThreadPoolExecutor worker = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue());
      this.executor = worker;
   }

   // Hands queued tasks to the worker thread, then runs again in ten seconds.
   @Override
   public final void run() {
      while(!this.queue.isEmpty()) {
         this.executor.execute((Runnable)this.queue.poll());
      }

      this.handler.postDelayed(this, TimeUnit.SECONDS.toMillis(10L));
   }
}
