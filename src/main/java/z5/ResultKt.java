package z5;

/** Hand-on: z5.ResultKt names kotlin.ResultKt; e is throwOnFailure. */
public class ResultKt {
    protected ResultKt() {
    }

    public static void e(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
