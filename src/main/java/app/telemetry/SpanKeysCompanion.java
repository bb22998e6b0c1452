package app.telemetry;

/**
 * The Kotlin companion object of SpanKeys; it holds no members of its own.
 */
public final class SpanKeysCompanion {
}
