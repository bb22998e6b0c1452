package O5;

/** Hand-on: O5.c_2 names kotlin.jvm.functions.Function2; j is its invoke. */
public interface c_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    Object j(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return j(first, second);
    }
}
