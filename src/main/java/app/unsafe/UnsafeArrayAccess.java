package app.unsafe;

import d6.c_2;

import sun.misc.Unsafe;

/**
 * Reads and writes Object array elements through Unsafe at raw offsets. The static block sets
 * INDEX_SHIFT from the reference size and BASE_OFFSET from the array header. calcOffset masks an
 * index and scales it into such an offset, which the accessors then take.
 */
public abstract class UnsafeArrayAccess {
    public static final long BASE_OFFSET;
    public static int INDEX_SHIFT;

    static {
        Unsafe unsafe = UnsafeAccess.UNSAFE;
        int indexScale = unsafe.arrayIndexScale(Object[].class);
        if (4 == indexScale) {
            INDEX_SHIFT = 2;
        } else if (8 == indexScale) {
            INDEX_SHIFT = 3;
        } else {
            // Only 4-byte and 8-byte references map to a shift, so any other scale fails class
            // initialisation.
            throw new IllegalStateException(c_2.e(indexScale, "Unknown pointer size: "));
        }
        BASE_OFFSET = unsafe.arrayBaseOffset(Object[].class);
    }

    public static Object getVolatile(long offset, Object[] objArr) {
        return UnsafeAccess.UNSAFE.getObjectVolatile(objArr, offset);
    }

    public static void putOrdered(Object[] objArr, long offset, Object obj) {
        UnsafeAccess.UNSAFE.putOrderedObject(objArr, offset, obj);
    }

    public static long calcOffset(long index, long mask) {
        int i = INDEX_SHIFT;
        // Example: with shift 2 and base 16, index 13 with mask 7 gives 16 + (5 << 2) = 36.
        return (long) BASE_OFFSET + ((index & mask) << i);
    }

    public static void clearElement(long offset, Object[] objArr) {
        UnsafeAccess.UNSAFE.putObject(objArr, offset, null);
    }
}
