/*
 * Groups a delay value, a callback and an atomic counter that starts at zero; it has no behaviour
 * of its own.
 */
package app.elvilio;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;

public final class RefCountedCallback {
    public final long delayMs;
    public final Function0 callback;
    public final AtomicInteger counter;

    public RefCountedCallback(long delayMs, Function0 callback) {
        this.delayMs = delayMs;
        this.callback = callback;
        this.counter = new AtomicInteger(0);
    }
}
