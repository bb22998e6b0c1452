package O5;

/**
 * Hand-on: O5.b_2 names kotlin.jvm.functions.Function1; k is its invoke. It extends the raw type, as the callers hand
 * its lambdas to library functions typed with their own parameters (joinToString's transform, Cbor's builder).
 */
public interface b_2 extends kotlin.jvm.functions.Function1 {
    Object k(Object value);

    @Override
    default Object invoke(Object value) {
        return k(value);
    }
}
