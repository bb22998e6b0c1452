package O5;

/** Hand-on: O5.Function2 names kotlin.jvm.functions.Function2. */
public interface Function2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
