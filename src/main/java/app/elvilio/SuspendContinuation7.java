package app.elvilio;

/**
 * The continuation the phone's shared-folder operations take (FileSession's document calls). They answer at once,
 * so they never use it; a caller may pass null.
 */
public interface SuspendContinuation7 extends kotlin.coroutines.Continuation {
}
