package app.elvilio;

public final class FailureHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final f.e_2 callback;

    public FailureHandler(f.e_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    /**
     * Every kind does the same thing: it calls callback.b() and returns Unit. The Throwable is
     * ignored.
     */
    @Override
    public final Object k(Object p0) {
        switch(this.kind) {
            case 0: {
                Throwable cause = (Throwable)p0;
                this.callback.b();
                return z5.F_2.a;
            }
            case 1: {
                Throwable cause = (Throwable)p0;
                this.callback.b();
                return z5.F_2.a;
            }
            default: {
                Throwable cause = (Throwable)p0;
                this.callback.b();
                return z5.F_2.a;
            }
        }
    }
}
