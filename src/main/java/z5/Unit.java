package z5;

/** Hand-on: z5.Unit names kotlin.Unit; a and INSTANCE are its INSTANCE. */
public class Unit {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    protected Unit() {
    }
}
