package app.elvilio

/**
 * What TarFileParser extracts into: [delegate] is the FlashTransferStream whose documents it creates, and
 * [closeAndCommit] finishes the document being written before the next one starts or the stream ends.
 */
class ExtractTarget(@JvmField val delegate: FlashTransferStream) {
    fun closeAndCommit() = delegate.commitDocument()
}
