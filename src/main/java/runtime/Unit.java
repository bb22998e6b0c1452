package runtime;

/** Hand-on: runtime.Unit names kotlin.Unit, as z5.Unit does. */
public final class Unit extends z5.Unit {
    private Unit() {
    }
}
