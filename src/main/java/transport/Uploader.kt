package transport

/** Stores an encoded batch of telemetry records on disk; false when it could not be stored. */
interface Uploader {
    fun upload(kind: Int, data: ByteArray): Boolean
}
