/*
 * Token-bucket limiter kept as one timestamp. The time elapsed since availableTime, capped at the
 * burst size, is the credit, and each permit costs a fixed number of nanoseconds.
 */
package support;

import java.util.concurrent.atomic.AtomicLong;

public final class RateLimiter {
    public final AtomicLong availableTime;
    public final long maxBurstNanos;
    public final double nanosPerPermit;

    public RateLimiter(double permitsPerSecond, double maxBurstSeconds) {
        // Holds permits per nanosecond, so its reciprocal is the nanoseconds per permit and
        // maxBurstSeconds works as a permit count.
        this.nanosPerPermit = permitsPerSecond / 1E09;
        this.maxBurstNanos = (long) (maxBurstSeconds / nanosPerPermit);
        // Starting the timestamp a full burst in the past gives a full bucket at creation.
        this.availableTime = new AtomicLong(System.nanoTime() - maxBurstNanos);
    }

    // Spends one permit's worth of accumulated time, capped at the burst limit.
    public final boolean tryAcquire() {
        final long permitDuration = (long) (1d / nanosPerPermit);
        while (true) {
            final long available = availableTime.get();
            final long now = System.nanoTime();
            final long nanosSinceUpdate = Math.min(now - available, maxBurstNanos);
            // With 12 s permits and a 60 s cap, the credit after a long idle is 60 s. One acquire
            // leaves 48 s by moving the timestamp to now minus 48 s.
            final long requiredTime = nanosSinceUpdate - permitDuration;

            if (requiredTime < 0) {
                return false;
            }

            // If another thread moved the timestamp in the meantime, the loop rereads and retries
            // rather than granting twice.
            if (availableTime.compareAndSet(available, now - requiredTime)) {
                return true;
            }
        }
    }
}
