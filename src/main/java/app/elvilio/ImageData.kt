/*
 * Holds an image's format and its encoded bytes, and can decode those bytes into a Bitmap.
 * Equality and hashing compare the byte contents, not the array reference. For deserialization,
 * the secondary constructor takes a bitmask of the fields that were read and throws unless both
 * were present.
 */
package app.elvilio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.serialization.KSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable
data class ImageData(@JvmField val type: ImageFormat2, @JvmField val data: ByteArray) {

    /** The deserialization constructor ImageDataSerializer calls: both elements (mask 3) must have been read. */
    constructor(seen: Int, type: ImageFormat2?, data: ByteArray?) : this(checkSeen(seen, type), data!!)

    /**
     * Decodes the whole array from offset 0, so `data` must hold one complete encoded image.
     */
    fun toBitmap(): Bitmap {
        return BitmapFactory.decodeByteArray(data, 0, data.size)
    }

    /**
     * The bytes are compared with contentEquals because ByteArray equality is identity, so two
     * copies of the same image are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ImageData

        if (type != other.type) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * This matches equals: it combines the type's hash with contentHashCode, so equal contents
     * give equal hashes.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }

    companion object {
        /** Element serializers ImageDataSerializer reads: the type's enum serializer, and none for data. */
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val serializers: Array<KSerializer<Any?>?> = arrayOf(ImageFormat2.Companion.serializer() as KSerializer<Any?>, null)

        @OptIn(InternalSerializationApi::class)
        private fun checkSeen(seen: Int, type: ImageFormat2?): ImageFormat2 {
            // Bit 0 marks `type` and bit 1 marks `data`. For example, seen = 1 means only `type`
            // was read, and 1 and 3 = 1 ≠ 3 raises the missing-field error.
            if (seen and 3 != 3) throwMissingFieldException(seen, 3, ImageDataSerializer.descriptor)
            return type!!
        }
    }
}
