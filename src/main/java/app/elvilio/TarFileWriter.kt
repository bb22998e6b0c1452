/*
 * Sends file and directory records over a USB stream as frames with an 8-byte little-endian
 * header: an int tag followed by an int length or value. writeFile and writeDirectory first send a
 * tag-0 path frame, then a tag-3 frame whose type byte is 1 for a file and 2 for a directory. File
 * contents follow as tag-1 frames from writeChunk. writeClose sends tag 2 and is the only method
 * that flushes the transport.
 */
package app.elvilio

import app.telemetry.TelemetryLogger
import java.nio.ByteBuffer
import java.nio.ByteOrder

class TarFileWriter(val transport: UsbBufferedStream) {
    suspend fun writeClose() {
        TelemetryLogger.logMessage(LOG, "close:")

        // The close frame is a bare header: tag 2 with zero length.
        val message = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
        message.putInt(2)
        message.putInt(0)
        val out = message.array()

        transport.write(out, out.size)
        transport.flush()
    }

    suspend fun writeDirectory(metadata: FileMetadata) {
        TelemetryLogger.logMessage(LOG, "newDirectory: ${metadata.path}")

        // The length field is the UTF-8 byte count, not the character count.
        val path = metadata.path.encodeToByteArray()
        val message = ByteBuffer.allocate(8 + path.size).order(ByteOrder.LITTLE_ENDIAN)
        message.putInt(0)
        message.putInt(path.size)
        message.put(path)
        transport.write(message.array(), message.position())

        // The buffer is rewound and reused, and only position() bytes (9 here) are sent, so the
        // path bytes left behind are never resent.
        message.position(0)
        message.putInt(3)
        message.putInt(1)
        message.put(2)
        transport.write(message.array(), message.position())

        // The directory record ends with an empty tag-1 frame, meaning no content chunks follow.
        message.position(0)
        message.putInt(1)
        message.putInt(0)
        transport.write(message.array(), message.position())
    }

    /**
     * Only the first `size` bytes of `data` are sent, so a partly filled buffer can be passed.
     */
    suspend fun writeChunk(data: ByteArray, size: Int) {
        val message = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
        message.putInt(1)
        message.putInt(size)
        transport.write(message.array(), message.array().size)
        transport.write(data, size)
    }

    suspend fun writeFile(metadata: FileMetadata) {
        TelemetryLogger.logMessage(LOG, "newFile: ${metadata.path}")

        val path = metadata.path.encodeToByteArray()
        val message = ByteBuffer.allocate(8 + path.size).order(ByteOrder.LITTLE_ENDIAN)
        message.putInt(0)
        message.putInt(path.size)
        message.put(path)
        transport.write(message.array(), message.position())

        message.position(0)
        message.putInt(3)
        message.putInt(1)
        // The type byte here is 1, where writeDirectory sends 2.
        message.put(1)
        transport.write(message.array(), message.position())
    }

    companion object {
        val LOG = TelemetryLogger("TarFileWriter")
    }
}
