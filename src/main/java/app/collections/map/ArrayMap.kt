package app.collections.map

import java.util.ConcurrentModificationException

/**
 * Keys are kept sorted by hash in hashes; array holds each entry's key at 2i and value at 2i+1.
 */
public class ArrayMap(capacity: Int = 0) {
    private var hashes: IntArray
    private var array: Array<Any?>

    init {
        // Capacity 0 shares the empty arrays, so the first put grows them to 4 slots.
        when (capacity) {
            0 -> {
                hashes = EMPTY_INTS
                array = EMPTY_OBJECTS
            }

            else -> {
                hashes = IntArray(capacity)
                array = arrayOfNulls(capacity shl 1)
            }
        }
    }

    private var size = 0

    public fun containsKey(key: Any?): Boolean {
        return indexOfKey(key) >= 0
    }

    public fun get(key: Any?): Any? {
        val index = indexOfKey(key)
        return if (index >= 0) array[(index shl 1) + 1] else null
    }

    /**
     * Returns the index of [key], whose hash code is [hash].
     * @return index of the key, or the bitwise complement of the index where it would be inserted if it is absent.
     */
    protected fun indexOfKeyWithHash(key: Any?, hash: Int): Int {
        val N = size

        // Important fast case: if nothing is in here, nothing to look for.
        if (N == 0) {
            // -1 is the complement of 0, meaning insert at the start.
            return -0x1
        }
        var index = binarySearch(hashes, N, hash)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            // A negative result from binarySearch already encodes the insertion point.
            return index
        }

        // If the key at the returned index matches, that's what we want.
        if (key == array[index shl 1]) {
            return index
        }

        // Search for a matching key after the index.
        var end = index + 1
        // Equal hashes sit next to each other, so a colliding key can only be in this run.
        while (
            end < N &&
            hashes[end] == hash
        ) {
            if (key == array[end shl 1]) return end
            end++
        }

        // Search for a matching key before the index.
        index -= 1
        while (
            index >= 0 && hashes[index] == hash
        ) {
            if (key == array[index shl 1]) return index
            index--
        }

        // Key not found -- return negative value indicating where a new entry would go.
        return end.inv()
    }

    /**
     * Returns the index of a key in the map.
     * @return index of the key, or the bitwise complement of the index where it would be inserted if it is absent.
     */
    public fun indexOfKey(key: Any?): Int {
        return when (key) {
            null -> indexOfNull()
            else -> indexOfKeyWithHash(key, key.hashCode())
        }
    }

    /**
     * @return index of the null key, or the bitwise complement of the index where it would be inserted if it is absent.
     */
    protected fun indexOfNull(): Int {
        // The null key is stored with hash 0 and found among the hash-0 entries.
        val count = size
        if (count == 0) return -1
        var index = binarySearch(hashes, count, 0)

        if (index < 0) return index

        if (array[index shl 1] == null) return index

        var i = index + 1
        while (i < count && hashes[i] == 0) {
            if (array[i shl 1] == null) return i
            i++
        }

        index--
        while (index >= 0 && hashes[index] == 0) {
            if (array[index shl 1] == null) return index
            index--
        }

        return i.inv()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        try {
            when (other) {
                is ArrayMap -> {
                    // Equal size plus every entry found with an equal value means equal maps.
                    if (size == other.size) {
                        val count = size
                        var i = 0
                        while (i < count) {
                            val key = keyAt(i)
                            val value = valueAt(i)
                            val otherValue = other.get(key)
                            // A null value only matches when the other map holds the key with a
                            // null value, not when the key is absent.
                            if (value == null) {
                                if (otherValue != null || !other.containsKey(key)) {
                                    return false
                                }
                            } else if (value != otherValue) {
                                return false
                            }
                            i++
                        }
                        return true
                    }
                }

                is Map<*, *> -> {
                    val map = other as Map<Any?, Any?>
                    if (size == map.size) {
                        val count = size
                        var i = 0
                        while (i < count) {
                            val key = keyAt(i)
                            val value = valueAt(i)
                            val otherValue = map[key]
                            if (value == null) {
                                if (otherValue != null || !map.containsKey(key)) {
                                    return false
                                }
                            } else if (value != otherValue) {
                                return false
                            }
                            i++
                        }
                        return true
                    }
                }
            }
            return false
        } catch (ignored: NullPointerException) {
            return false
        } catch (ignored: ClassCastException) {
            return false
        }
    }

    public fun isEmpty(): Boolean {
        return size <= 0
    }

    /**
     * Return the key at the given index in the map.
     * @param index The desired index, must be between 0 and [size]-1.
     */
    public fun keyAt(index: Int): Any? {
        return array[index shl 1]
    }

    public fun put(key: Any?, value: Any?): Any? {
        val oldSize = size
        val index: Int
        val hash: Int

        if (key == null) {
            index = indexOfNull()
            hash = 0
        } else {
            hash = key.hashCode()
            index = indexOfKeyWithHash(key, hash)
        }
        if (index >= 0) {
            val i = (index shl 1) + 1
            val old = array[i]
            array[i] = value
            return old
        }
        val i = index.inv()
        // Growth examples: 0 or 3 entries give 4 slots, 4 to 7 give 8, 8 gives 12, 12 gives 18.
        if (oldSize >= hashes.size) {
            // Grow by half past 8 entries, otherwise to 4 or 8.
            val n = if (oldSize >= 8) {
                (oldSize shr 1) + oldSize
            } else if (oldSize >= 4) {
                8
            } else {
                4
            }
            hashes = hashes.copyOf(n)
            array = array.copyOf(n shl 1)
            // The size is checked again because the map may have changed during the copy.
            if (oldSize != size) {
                throw ConcurrentModificationException()
            }
        }
        if (i < oldSize) {
            // Shifts entries from i one slot right to open a gap; array moves two cells per entry.
            hashes.copyInto(hashes, i + 1, i, oldSize)
            array.copyInto(array, (i + 1) shl 1, i shl 1, size shl 1)
        }
        // Writing only when size is still oldSize and i is in range keeps a concurrent change from
        // corrupting the arrays.
        if (oldSize == size) {
            if (i < hashes.size) {
                hashes[i] = hash
                val keyIndex = i shl 1
                array[keyIndex] = key
                array[keyIndex + 1] = value
                size++
                return null
            }
        }
        throw ConcurrentModificationException()
    }

    /**
     * Return the value at the given index in the map.
     * @param index The desired index, must be between 0 and [size]-1.
     */
    public fun valueAt(index: Int): Any? {
        return array[(index shl 1) + 1]
    }

    /**
     * Sums key hash XOR value hash per entry, so the result does not depend on entry order; a null
     * value counts as 0.
     */
    override fun hashCode(): Int {
        val hashes = hashes
        val array = array
        var result = 0
        var i = 1

        var index = 0

        val count = size

        while (index < count) {
            val element = array[i]
            result += hashes[index].xor(element.hashCode())
            index++
            i += 2
        }
        return result
    }

    override fun toString(): String {
        if (isEmpty()) {

            return "{}"
        } else {

            // About 28 characters are reserved per entry to limit buffer regrowth.
            val buffer = StringBuilder(size * 28)
            buffer.append('{')
            for (i in 0..<size) {
                if (i > 0) buffer.append(", ")

                val key = keyAt(i)

                when {
                    // A map that contains itself prints "(this Map)" so toString does not recurse
                    // forever.
                    key !== this -> buffer.append(key)
                    else -> buffer.append("(this Map)")
                }
                buffer.append('=')

                val value = valueAt(i)

                when {
                    value !== this -> buffer.append(value)
                    else -> buffer.append("(this Map)")
                }
            }
            buffer.append('}')
            return buffer.toString()
        }
    }
}
