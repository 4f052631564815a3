package app.collections

import java.util.Arrays

object CollectionToArray {
    /**
     * Constructs an array from the given collection.
     *
     * @param <T> the element type.
     * @param collection the source collection.
     * @return an array containing all elements.
     */
    @JvmStatic
    fun <T> toArray(collection: Collection<T>): Array<T?> {
        // The collection's size is only a starting capacity; the loop trusts the iterator, which
        // may yield fewer or more elements than size reported.
        val size = collection.size
        if (size == 0)
            return EMPTY_ARRAY as Array<T?>
        val it = collection.iterator()
        if (!it.hasNext())
            return EMPTY_ARRAY as Array<T?>
        var i = 0
        var result = arrayOfNulls<Any?>(size) as Array<T?>
        while (true) {
            result[i++] = it.next()
            if (i >= result.size) {
                if (!it.hasNext()) {
                    return result
                }
                // Grows capacity by about 1.5x, e.g. i = 10 gives (31 ushr 1) = 15. If i * 3
                // overflows, the result is not above i, so the cap is used instead.
                val newSize = (i * 3 + 1) ushr 1
                val grow = if (newSize > i) newSize else {
                    if (i >= 0x7ffffffd)
                        throw OutOfMemoryError()
                    0x7ffffffd
                }
                result = Arrays.copyOf(result, grow)
            } else if (!it.hasNext()) {
                return Arrays.copyOf(result, i)
            }
        }
    }

    /**
     * Constructs an array from the given collection.
     *
     * @param <T> the element type.
     * @param collection the source collection.
     * @param array the array to fill if it is large enough.
     * @return an array containing all elements.
     */
    @JvmStatic
    fun <T> toArrayInto(collection: Collection<T>, array: Array<T?>): Array<T?> {
        val size = collection.size
        if (size == 0) {
            // An empty collection writes a null terminator at index 0 and hands back the caller's
            // own array.
            if (array.isNotEmpty())
                array[0] = null
            return array
        }
        val it = collection.iterator()
        if (!it.hasNext()) {
            if (array.isNotEmpty())
                array[0] = null
            return array
        }
        @Suppress("UNCHECKED_CAST")
        var result = if (size <= array.size) array else
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>
        var i = 0
        while (true) {
            result[i++] = it.next()
            if (i >= result.size) {
                if (!it.hasNext()) {
                    return result
                }
                var newSize = (i * 3 + 1) ushr 1
                newSize = if (newSize > i) newSize else {
                    if (i >= 0x7ffffffd)
                        throw OutOfMemoryError()
                    0x7ffffffd
                }
                result = Arrays.copyOf(result, newSize)
            } else if (!it.hasNext()) {
                // Identity holds only when the caller's array was large enough and never regrown.
                // The null after the last element marks the end for the caller.
                if (result === array) {
                    array[i] = null
                    return array
                }
                return Arrays.copyOf(result, i)
            }
        }
    }

    @JvmField
    val EMPTY_ARRAY: Array<Any?> = arrayOf()
}
