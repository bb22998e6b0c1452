package runtime;

/** Hand-on: runtime.ResultKt names kotlin.ResultKt, as z5.ResultKt does. */
public final class ResultKt extends z5.ResultKt {
    private ResultKt() {
    }
}
