/*
 * Copies a collection's elements into an Object array, either a new one or one the caller
 * supplies. Both functions fill slots from the iterator and do not trust the reported size alone:
 * the array grows by about half whenever it fills while elements remain, and is trimmed when the
 * iterator ends early.
 */
package unnamed

import java.lang.reflect.Array as ReflectArray

@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun toObjectArrayImpl(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // Grow by half, capped near the maximum array size
            var newSize = (index * 3 + 1) ushr 1
            // If index * 3 + 1 wraps past Int.MAX_VALUE, the halved result can fall to or below
            // index, so the size jumps straight to the cap.
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // Fewer elements than size reported, so trim to the count actually read.
            return result.copyOf(index)
        }
    }
}

fun toObjectArrayInto(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        if (array.isNotEmpty()) {
            // A null right after the last stored element marks where the contents end.
            array[0] = null
        }
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }

    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> = if (size <= array.size) {
        array
    } else {
        // Makes a new array with the same component type as the one passed in, sized to the
        // collection.
        ReflectArray.newInstance(array.javaClass.componentType, size) as Array<Any?>
    }
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // Grow by half, capped near the maximum array size
            var newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            if (result === array) {
                // The caller's array had room, so only the slot after the last element is cleared.
                array[index] = null
                return array
            }
            return result.copyOf(index)
        }
    }
}
