package app.sequence

import generator.GeneratorSpec

@Suppress("NAME_SHADOWING")
/**
 * Iterates a generated sequence: an initial value, then each value computed from the previous one, until null.
 */
class GeneratorSequenceIterator<T : Any>(
    private val definition: GeneratorSpec<T>
) : Iterator<T?> {

    private var state = -2 /* -2 = Not started, -1 = Next value needed, 0 = Done, 1 = Next value ready */

    private var nextValue: T? = null


    /**
     * Computes the next produced value based on the current value from the [definition].
     */
    private fun computeNext() {
        // nextValue!! holds here because state becomes -1 only after a non-null value was
        // returned.
        nextValue = when (state) {
            -2 -> definition.initial()
            else -> definition.successor(nextValue!!)
        }
        // Null ends the sequence for good, since state 0 is never recomputed.
        state = if (nextValue == null) 0 else 1
    }

    /**
     * Indicates whether the next value exists.
     */
    override fun hasNext(): Boolean {
        if (state < 0) computeNext()
        return state == 1
    }

    /**
     * Returns the next value if exists.
     */
    override fun next(): T {
        if (state < 0) computeNext()
        if (state == 0) throw NoSuchElementException()
        // Setting -1 makes the next hasNext compute the successor. Repeated hasNext calls do not
        // advance.
        return nextValue!!.also { state = -1 }
    }

}
