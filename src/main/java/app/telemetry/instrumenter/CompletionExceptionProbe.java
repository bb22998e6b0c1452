package app.telemetry.instrumenter;

/* Checks for java.util.concurrent.CompletionException when this class is initialized. */
public final class CompletionExceptionProbe {
    public static final CompletionExceptionProbe INSTANCE = new CompletionExceptionProbe();

    static {
        // A missing class is ignored, so class initialization never fails on a runtime without it.
        try {
            Class.forName("java.util.concurrent.CompletionException");
        } catch (ClassNotFoundException ignored) {
        }
    }
}
