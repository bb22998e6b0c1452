/*
 * Holds encoded image bytes tagged with an ImageFormat2, decodes them to an Android Bitmap, and
 * compares and hashes by array contents rather than by array reference.
 */
package app.elvilio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.serialization.Serializable

@Serializable
data class ImageData(val type: ImageFormat2, val data: ByteArray) {

    /**
     * Decodes the whole array; the type field is not consulted.
     */
    fun toBitmap(): Bitmap {
        return BitmapFactory.decodeByteArray(data, 0, data.size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ImageData

        if (type != other.type) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * Mixes the content hash of data, matching equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }
}
