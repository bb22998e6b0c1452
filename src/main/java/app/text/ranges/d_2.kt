@file:OptIn(ExperimentalStdlibApi::class)

package app.text.ranges

/**
 * Hand-on for kotlin.text's hex decoding (String.hexToByteArray), which the key parsing calls as the
 * static d: it only hands the call on to the library.
 */
object d_2 {
    @JvmStatic
    fun d(hex: String): ByteArray = hex.hexToByteArray()
}
