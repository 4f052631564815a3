/*
 * Lazily splits input into index ranges that lie between matches found by getNextMatch.
 * getNextMatch returns a match's start and length, or null when there are no more. The iterator
 * computes one range ahead and caches it in nextState and nextItem, so each range is computed once
 * whatever the order of hasNext and next calls.
 */
package zm

class DelimitedRangesSequence(
    val input: CharSequence,
    val startIndex: Int,
    val limit: Int,
    val getNextMatch: CharSequence.(currentIndex: Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        var nextState: Int = -1 // -1 for unknown, 0 for done, 1 for continue
        var nextItem: IntRange? = null
        // When limit is positive, the limit-th range runs to the end of the input. For example,
        // "a,b,c" split on commas with limit 2 yields 0..0, then 2..4.
        var counter = 0
        var currentStartIndex = startIndex.coerceIn(0, input.length)
        var nextSearchIndex = currentStartIndex

        fun calcNext() {
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
            }
            else {
                if ((limit > 0 && ++counter >= limit) || nextSearchIndex > input.length) {
                    nextItem = currentStartIndex..input.lastIndex
                    nextSearchIndex = -1
                }
                else {
                    val match = getNextMatch(input, nextSearchIndex)
                    if (match == null) {
                        nextItem = currentStartIndex..input.lastIndex
                        nextSearchIndex = -1
                    }
                    else {
                        var (index, length) = match
                        nextItem =
                            currentStartIndex until index
                        currentStartIndex = index + length
                        // A zero-length match would be found again at the same index, so the
                        // search moves one past it while the next range still starts at the match.
                        nextSearchIndex = currentStartIndex + (if (length == 0) 1 else 0)
                    }
                }
                nextState = 1
            }
        }

        override fun next(): IntRange {
            if (nextState == -1)
                calcNext()
            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem as IntRange
            // Clean next to avoid keeping reference on yielded instance
            nextItem = null
            nextState = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }
    }
}
