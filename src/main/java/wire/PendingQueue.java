/*
 * Pairs an exporter with a thread-safe deque into which TaskRunnable puts reset message objects;
 * capacity is always set to 1.
 */
package wire;

import export.BatchExporter;

import java.util.concurrent.ConcurrentLinkedDeque;

public final class PendingQueue {
    public final BatchExporter exporter;
    public final ConcurrentLinkedDeque queue;
    public final int capacity;

    public PendingQueue(BatchExporter exporter, int kind) {
        this.queue = new ConcurrentLinkedDeque();
        this.capacity = 1;
        this.exporter = exporter;
    }
}
