package app.functions;

/** Hand-on: app.functions.SuspendFunction2 names kotlin.jvm.functions.Function2. */
public interface SuspendFunction2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
