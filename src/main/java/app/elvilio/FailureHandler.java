/*
 * Callback that unregisters its activity-result launcher when it is invoked with a Throwable.
 */
package app.elvilio;

public final class FailureHandler implements O5.b_2 {
    public final int kind;
    public final androidx.activity.result.ActivityResultLauncher callback;

    public FailureHandler(androidx.activity.result.ActivityResultLauncher callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object k(Object p0) {
        // Every kind does the same thing: it casts the argument to Throwable, which fails with
        // ClassCastException for any other non-null type, and unregisters the launcher.
        switch(this.kind) {
            case 0: {
                Throwable cause = (Throwable)p0;
                this.callback.unregister();
                return z5.F_2.a;
            }
            case 1: {
                Throwable cause = (Throwable)p0;
                this.callback.unregister();
                return z5.F_2.a;
            }
            default: {
                Throwable cause = (Throwable)p0;
                this.callback.unregister();
                return z5.F_2.a;
            }
        }
    }
}
