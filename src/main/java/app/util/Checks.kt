package app.util

/** Argument checks of the app's holders. */
object Checks {
    /** Throws [NullPointerException] when [value] is null. */
    @JvmStatic
    fun ensureNotNull(value: Any?) {
        if (value == null) {
            throw NullPointerException()
        }
    }
}
