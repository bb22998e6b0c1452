package z5;

/** Hand-on: z5.F_2 names kotlin.Unit; a is its INSTANCE. */
public final class F_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private F_2() {
    }
}
