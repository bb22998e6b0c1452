package P5;

/** Hand-on: P5.Intrinsics names kotlin.jvm.internal.Intrinsics, as P5.i_2 does. */
public final class Intrinsics extends P5.i_2 {
    private Intrinsics() {
    }
}
