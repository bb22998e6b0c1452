package app.auth;

/**
 * Library code that R8 merged into ActivityCallbacks, moved out of it as it stood in the first commit: the
 * OpenTelemetry-Android callbacks the object also served (T1.y_2 labels every ANR stack trace "ANR", g5.a gives 2
 * for every type). Only the OpenTelemetry instrumenter and metric builders, which stay out of the build, hand an
 * ActivityCallbacks to the library in these roles (kinds 22, 26 and 27), and the interfaces stand under scrambled
 * names no registry serves here, so this file stays out too (build/not-compiling.txt). The app's insets, tab and
 * upload-progress callbacks stay in ActivityCallbacks.
 */
final class ActivityCallbacksLibraryKinds implements T1.y_2, g5.a {

    @Override
    public String b(Object stackTrace) {
        // The trace is never inspected, so every trace maps to the same "ANR" label; a non-array
        // argument makes the cast throw.
        StackTraceElement[] stack = (StackTraceElement[]) stackTrace;
        return "ANR";
    }

    @Override
    public int d(e5.j type) {
        // Returns 2 for every type, whatever is passed.
        return 2;
    }
}
