package app.kotlin;

/** Hand-on: app.kotlin.Unit names kotlin.Unit, as z5.Unit does. */
public final class Unit extends z5.Unit {
    private Unit() {
    }
}
