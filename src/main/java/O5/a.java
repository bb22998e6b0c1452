package O5;

/** Hand-on: O5.a names kotlin.jvm.functions.Function0; a is its invoke. */
public interface a extends kotlin.jvm.functions.Function0<Object> {
    Object a();

    @Override
    default Object invoke() {
        return a();
    }
}
