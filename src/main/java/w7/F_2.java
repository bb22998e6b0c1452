package w7;

/** Hand-on: w7.F_2.a is kotlinx.serialization.internal.IntSerializer.INSTANCE. */
public final class F_2 {
    public static final kotlinx.serialization.internal.IntSerializer a = kotlinx.serialization.internal.IntSerializer.INSTANCE;

    private F_2() {
    }
}
