package w7;

/** Hand-on: w7.i0_2.a is kotlinx.serialization.internal.StringSerializer.INSTANCE. */
public final class i0_2 {
    public static final kotlinx.serialization.internal.StringSerializer a = kotlinx.serialization.internal.StringSerializer.INSTANCE;

    private i0_2() {
    }
}
