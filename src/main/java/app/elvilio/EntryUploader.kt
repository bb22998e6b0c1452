/*
 * Serializes an array of TouchEvent3 entries into one little-endian byte array and submits it to
 * the client's device as a single task. Variant 0 keeps the pointer id and writes 18-byte records,
 * sent as IntListRequest. Any other variant drops the pointer id and writes 17-byte records, sent
 * as IndexedBinaryPayload.
 */
package app.elvilio

import java.nio.ByteBuffer
import java.nio.ByteOrder

internal class EntryUploader(
    private val client: ControlStreamer,
    private val entries: Array<TouchEvent3>,
    private val variant: Int
) {
    /**
     * The buffer is sized exactly, entries.size times the record size, so array() returns only the
     * records. For example, 3 entries give 54 bytes for variant 0 and 51 otherwise. An empty array
     * submits a zero-length payload.
     */
    suspend fun upload() {
        if (variant == 0) {
            val device = client.elviLioDevice
            val converted = ArrayList<TouchEvent2>(entries.size)
            for (entry in entries) {
                // Narrowing pointerId with toByte keeps only its low 8 bits.
                converted.add(
                    TouchEvent2(
                        entry.timestamp,
                        entry.pointerId.toByte(),
                        entry.posX,
                        entry.posY,
                        entry.action
                    )
                )
            }

            // 18 bytes per entry: timestamp, pointer id, x, y, action code
            val buffer = ByteBuffer.allocate(converted.size * 18).order(ByteOrder.LITTLE_ENDIAN)
            for (converted in converted) {
                buffer.putLong(converted.timestamp)
                    .put(converted.pointerId)
                    .putFloat(converted.posX)
                    .putFloat(converted.posY)
                    .put(converted.action.code)
            }

            val payload = buffer.array()
            device.submitTask(IntListRequest(4, 2, payload))
        } else {
            val device = client.elviLioDevice
            val converted = ArrayList<TouchEvent>(entries.size)
            for (entry in entries) {
                converted.add(
                    TouchEvent(
                        entry.timestamp,
                        entry.posX,
                        entry.posY,
                        entry.action
                    )
                )
            }

            // 17 bytes per entry: timestamp, x, y, action code
            val buffer = ByteBuffer.allocate(converted.size * 17).order(ByteOrder.LITTLE_ENDIAN)
            for (converted in converted) {
                buffer.putLong(converted.timestamp)
                    .putFloat(converted.x)
                    .putFloat(converted.y)
                    .put(converted.action.code)
            }

            val payload = buffer.array()
            device.submitTask(IndexedBinaryPayload(4, 2, payload))
        }

    }
}
