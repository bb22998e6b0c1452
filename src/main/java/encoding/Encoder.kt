package encoding

/** Turns a batch of telemetry records into the bytes stored on disk. */
interface Encoder {
    fun encode(collection: Collection<*>?): ByteArray
}
