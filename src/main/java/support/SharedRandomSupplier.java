/*
 * Enum singleton whose supplier hands every caller the same java.util.Random instance, so all
 * draws share one sequence.
 */
package support;

import java.util.Random;
import java.util.function.Supplier;

public enum SharedRandomSupplier implements Supplier {
    INSTANCE;

    public static final Random SHARED_RANDOM = new Random();

    @Override
    public final Object get() {
        return SHARED_RANDOM;
    }
}
