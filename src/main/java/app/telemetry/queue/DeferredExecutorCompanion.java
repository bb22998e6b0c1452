package app.telemetry.queue;

/**
 * The Kotlin companion object of DeferredExecutor; it holds no members of its own.
 */
public final class DeferredExecutorCompanion {
}
