package collections

/** List helpers of the app's bags. */
object CollectionUtils {

    /** The list's only element; throws when the list is empty or holds more than one. */
    @JvmStatic
    fun single(list: List<*>): Any? = list.single()

    /** A read-only copy of the list; null gives an empty list. */
    @JvmStatic
    fun copyOf(list: List<*>?): List<Any?> = list?.toList() ?: emptyList()
}
