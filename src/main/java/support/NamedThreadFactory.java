/*
 * Creates daemon threads through the JVM's default thread factory and names them with a prefix and
 * a running number.
 */
package support;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;
    public final String prefix;
    /**
     * Starts at 0, and incrementAndGet makes the first name "prefix-1", then "prefix-2".
     */
    public final AtomicInteger threadNumber = new AtomicInteger();

    public NamedThreadFactory(String prefix) {
        this.delegate = Executors.defaultThreadFactory();
        this.prefix = prefix;
    }

    @Override
    public final Thread newThread(Runnable r) {
        final Thread t = delegate.newThread(r);
        try {
            // A SecurityException is swallowed and the thread is still returned with the
            // delegate's settings for whatever was not applied. If setDaemon fails, the name is
            // never set.
            t.setDaemon(true);
            t.setName(prefix + "-" + threadNumber.incrementAndGet());
        } catch (SecurityException ignored) {
        }
        return t;
    }
}
