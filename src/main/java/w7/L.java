package w7;

/** Hand-on: w7.L.a is kotlinx.serialization.internal.LongSerializer.INSTANCE. */
public final class L {
    public static final kotlinx.serialization.internal.LongSerializer a = kotlinx.serialization.internal.LongSerializer.INSTANCE;

    private L() {
    }
}
