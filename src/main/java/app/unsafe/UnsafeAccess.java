/*
 * Obtains the sun.misc.Unsafe instance by reflection when the class loads and computes field
 * offsets through it. The static initializer then looks up whether Unsafe declares getAndSetObject
 * and getAndAddLong, without keeping either result.
 */
package app.unsafe;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import sun.misc.Unsafe;

public abstract class UnsafeAccess {
    /**
     * Textual order makes this run before the static block, so UNSAFE is set before the probes.
     */
    public static final sun.misc.Unsafe UNSAFE = getUnsafe();

    static {
        probeGetAndSetObject();
        probeGetAndAddLong();
    }

    /**
     * getDeclaredField finds only fields declared by clazz itself, not inherited ones; a missing
     * field is rethrown as RuntimeException.
     */
    public static long fieldOffset(Class clazz, String field) {
        try {
            return UNSAFE.objectFieldOffset(clazz.getDeclaredField(field));
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static Unsafe getUnsafe() {
        Unsafe unsafe;
        try {
            final Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            // theUnsafe is static, so no receiver object is passed.
            unsafe = (Unsafe) field.get(null);
            return unsafe;
        } catch (Exception e) {
            // Fallback: builds a new instance through the private constructor; if that also fails,
            // class initialization fails with RuntimeException.
            try {
                final Constructor<Unsafe> type = Unsafe.class.getDeclaredConstructor();
                type.setAccessible(true);
                unsafe = type.newInstance();
            } catch (Exception ste) {
                throw new RuntimeException(ste);
            }
        }
        return unsafe;
    }

    public static void probeGetAndSetObject() {
        try {
            Class[] args = new Class[]{Object.class, long.class, Object.class};
            // A missing method throws NoSuchMethodException, which the catch discards.
            Unsafe.class.getMethod("getAndSetObject", args);
        } catch (Exception ignored) {
        }
    }

    public static void probeGetAndAddLong() {
        try {
            Class[] args = new Class[]{Object.class, long.class, long.class};
            Unsafe.class.getMethod("getAndAddLong", args);
        } catch (Exception ignored) {
        }
    }
}
