package app.defaults

class DefaultSession(
    val id: String,
    val timestamp: Long,
) : Settings {
    // Sessions are equal when their ids match; the timestamp is ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Exact class check, so a subclass instance is never equal to a DefaultSession.
        if (javaClass != other?.javaClass) {
            return false
        }
        other as DefaultSession
        return id == other.id
    }

    /**
     * Hashes only id to stay consistent with equals.
     */
    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "DefaultSession(id=$id, timestamp=$timestamp)"
}
