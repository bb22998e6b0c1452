package z5;

/** Hand-on: z5.a names the Kotlin runtime's top-level helpers: e ResultKt.throwOnFailure, b ResultKt.createFailure,
 * c LazyKt.lazy, d ExceptionsKt.stackTraceToString. */
public final class a {
    private a() {
    }

    public static void e(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static Object b(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    public static kotlin.Lazy c(kotlin.LazyThreadSafetyMode mode, kotlin.jvm.functions.Function0 initializer) {
        return kotlin.LazyKt.lazy(mode, initializer);
    }

    public static String d(Throwable exception) {
        return kotlin.ExceptionsKt.stackTraceToString(exception);
    }
}
