package app.jsonutil

/** Limits of the JSON buffer pools. */
object PoolLimits {
    /** Pooled buffers together stay below this many chars (2 Mi). */
    const val MAX_POOLED_CHARS: Int = 2 * 1024 * 1024
}
