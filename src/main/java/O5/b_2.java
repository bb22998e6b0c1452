package O5;

/** Hand-on: O5.b_2 names kotlin.jvm.functions.Function1; k is its invoke. */
public interface b_2 extends kotlin.jvm.functions.Function1<Object, Object> {
    Object k(Object value);

    @Override
    default Object invoke(Object value) {
        return k(value);
    }
}
