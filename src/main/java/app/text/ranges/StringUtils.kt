package app.text.ranges

/**
 * Hand-on for kotlin.text.StringsKt, the string helpers of Kotlin's standard library that the app's
 * code calls as statics: each member only hands the call on to the library.
 */
object StringUtils {

    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()

    @JvmStatic
    fun substringAfter(text: String, delimiter: String): String = text.substringAfter(delimiter)

    @JvmStatic
    fun indexOfAny(text: CharSequence, chars: CharArray, startIndex: Int, ignoreCase: Boolean): Int =
        text.indexOfAny(chars, startIndex, ignoreCase)

    /** The library's indexOf with its default mask: bit 4 leaves ignoreCase at its default, false. */
    @JvmStatic
    fun indexOf(text: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int =
        text.indexOf(string, startIndex, if (mask and 4 != 0) false else ignoreCase)

    @JvmStatic
    fun regionMatchesImpl(
        text: CharSequence,
        thisOffset: Int,
        other: CharSequence,
        otherOffset: Int,
        length: Int,
        ignoreCase: Boolean
    ): Boolean = text.regionMatches(thisOffset, other, otherOffset, length, ignoreCase)

    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)

    /** The library's split with its default mask: bit 2 leaves ignoreCase at false, bit 4 the limit at 0. */
    @JvmStatic
    fun split(text: CharSequence, delimiters: Array<String>, mask: Int): List<String> = text.split(*delimiters)

    @JvmStatic
    fun trim(text: String): CharSequence = (text as CharSequence).trim()
}
