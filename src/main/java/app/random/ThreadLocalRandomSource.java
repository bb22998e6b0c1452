/*
 * Random source backed by the calling thread's ThreadLocalRandom, so each thread draws from its
 * own generator with no shared state.
 */
package app.random;

import kotlin.random.AbstractPlatformRandom;
import kotlin.jvm.internal.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends AbstractPlatformRandom {
    @Override
    public int nextInt(int from, int until) {
        // The result lies from from inclusive to until exclusive, and the call throws
        // IllegalArgumentException when from is not less than until.
        return ThreadLocalRandom.current().nextInt(from, until);
    }

    @Override
    public Random getImpl() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current(...)");
        return current;
    }
}
