package app.text.ranges

import java.util.NoSuchElementException

@Suppress("NAME_SHADOWING")
class MatchRangeIterator(
    private val sequence: MatchRangeSequence
) : Iterator<IntRange> {

    private var state = -1 /* -1 = Not ready, 0 = Without next, 1 with next */

    private var searchStart = 0.coerceIn(0, sequence.input.length)


    private var searchIndex = searchStart

    private var matchCount = 0


    private var currentRange: IntRange? = null

    /**
     * Calculates the next range in the input.
     */
    private fun computeNext() {
        if (searchIndex < 0) {
            state = 0
            currentRange = null
            return
        }
        val limit = sequence.limit
        // When limit > 0, reaching it makes the rest of the input one final range. Splitting
        // "a,b,c" on ',' with limit 2 gives "a" and then "b,c".
        if ((if (limit > 0) ++matchCount >= limit else false) || searchIndex > sequence.input.length) {
            currentRange = searchStart..sequence.input.lastIndex
            // -1 makes the following computeNext report no more ranges.
            searchIndex = -1
        } else {
            val match = sequence.nextMatch(sequence.input, searchIndex)
            if (match == null) {
                currentRange = searchStart..sequence.input.lastIndex
                searchIndex = -1
            } else {
                val index = match.first
                val length = match.second
                // The range excludes the match. For "a,b", a match at 1 with length 1 gives 0..0,
                // and the search resumes at 2.
                currentRange = searchStart until index
                searchStart = index + length
                // An empty match must still move the search forward
                searchIndex = searchStart + if (length == 0) 1 else 0
            }
        }
        state = 1
    }

    /**
     * Return bool indicating whether range exists or not.
     */
    override fun hasNext(): Boolean {
        if (state == -1) computeNext()
        return state == 1
    }

    /**
     * Returns the next range.
     *
     * @throws [NoSuchElementException] if no range left in input.
     */
    override fun next(): IntRange {
        if (state == -1) computeNext()
        if (state == 0) throw NoSuchElementException()
        val result = currentRange
        currentRange = null
        // Resets so the next hasNext computes the following range.
        state = -1
        return result!!
    }

}
