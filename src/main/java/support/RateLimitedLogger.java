package support;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class RateLimitedLogger {
    public static final TimeUnit LIMIT_UNIT = TimeUnit.MINUTES;
    public final AtomicBoolean throttled = new AtomicBoolean(false);
    public final RateLimiter messageLimiter;
    public final RateLimiter throttleLimiter;
    public final Logger logger;

    public RateLimitedLogger(Logger logger) {
        this.logger = logger;
        // messageLimiter allows one permit every 12 s and can bank 5 permits, while
        // throttleLimiter allows one permit per minute and banks only 1.
        this.messageLimiter = new RateLimiter(5.0 / LIMIT_UNIT.toSeconds(1), 5d);
        this.throttleLimiter = new RateLimiter(1d / LIMIT_UNIT.toSeconds(1L), 1d);
    }

    public final void log(Level level, String msg, Throwable cause) {
        // The level check comes first, so filtered calls spend no permits.
        if (!logger.isLoggable(level)) {
            return;
        }
        // throttled is never cleared in this class, so once set, messageLimiter is no longer
        // consulted.
        if (throttled.get()) {
            if (throttleLimiter.tryAcquire()) {
                if (cause != null) {
                    logger.log(level, msg, cause);
                } else {
                    logger.log(level, msg);
                }
            }
            return;
        }

        if (messageLimiter.tryAcquire()) {
            if (cause != null) {
                logger.log(level, msg, cause);
            } else {
                logger.log(level, msg);
            }
        } else {
            // First time over the limit: switch to the slower limiter and announce it once.
            if (throttled.compareAndSet(false, true)) {
                // Spends the throttle permit, so the next message waits a full minute.
                throttleLimiter.tryAcquire();
                logger.log(level, "Too many log messages detected. Will only log once per minute from now on.");
                if (cause != null) {
                    logger.log(level, msg, cause);
                } else {
                    logger.log(level, msg);
                }
            }
        }
    }
}
