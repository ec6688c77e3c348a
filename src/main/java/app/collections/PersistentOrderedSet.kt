package app.collections

import X.PersistentSet
import Z.PersistentHashMap
import b0.EndOfChain

/**
 * Immutable ordered hash set backed by a hash map whose values link each element
 * to its previous and next element.
 *
 * @param first The first element in the set.
 * @param last The last element in the set.
 * @param nodes The map containing the elements and their links to previous/next elements.
 */
internal class PersistentOrderedSet<E> internal constructor(
    private val first: Any?, // elements
    private val last: Any?, // elements
    private val nodes: PersistentHashMap<Any?, Links>,
) : AbstractSet<E>(), PersistentSet<E> {

    /**
     * the number of unique elements in this set.
     */
    override val size: Int
        get() = nodes.size

    /**
     * Returns a new set with the specified element added to it.
     *
     * If the element is contained in this set, no action is performed.
     *
     * @param element The element to add to this set.
     * @return A new set with the specified [element] added to it.
     * If the [element] is contained in this set, returns this set instance.
     */
    override fun add(element: E): PersistentSet<E> {
        // A duplicate keeps its original position and returns the same instance.
        if (nodes.containsKey(element)) return this
        return if (isEmpty()) {
            // Add element, make it both first and last
            PersistentOrderedSet(
                first = element,
                last = element,
                nodes = nodes.put(element, Links())
            )
        } else {
            // Add element at end, update last, adjust links
            val oldLastElement = last
            // When not empty, last is always a key, so the lookup cannot miss.
            val oldLinks = nodes[oldLastElement]!!
            // The old last element now points to the new one, which points back to it, so
            // appending is constant work.
            val newNodes = nodes
                .put(key = oldLastElement, value = oldLinks.withNext(next = element))
                .put(key = element, value = Links(prev = oldLastElement))
            PersistentOrderedSet(first = first, last = element, nodes = newNodes)
        }
    }

    /**
     * Returns `true` if the specified [element] is in this set.
     */
    override fun contains(element: E): Boolean {
        return nodes.containsKey(element)
    }

    /**
     * Returns an iterator over the elements of this set.
     */
    override fun iterator(): Iterator<E> {
        // Walks from first along the links, so iteration follows insertion order.
        return PersistentOrderedSetIterator(first, nodes)
    }

    /**
     * Returns a new set with the specified element removed in it.
     *
     * If the element is not contained in this set, no action is performed.
     *
     * @param element The element to remove to this set.
     * @return A new set with the specified [element] removed in it.
     * If the [element] is not contained in this set, returns this set instance.
     */
    override fun remove(element: E): PersistentSet<E> {
        val oldLinks = nodes[element] ?: return this
        // Neighbours are read from newNodes so that both updates build on one map.
        var newNodes = nodes.remove(element)

        // Removing b from a, b, c links a to c and c back to a; first and last stay put.
        if (oldLinks.hasPrev()) { // Not first, adjust previous next
            val prevLinks = newNodes[oldLinks.prev()]!!
            newNodes = newNodes.put(key = oldLinks.prev(), value = prevLinks.withNext(next = oldLinks.next()))
        }
        if (oldLinks.hasNext()) { // Not last, adjust next prev
            val nextLinks = newNodes[oldLinks.next()]!!
            newNodes = newNodes.put(key = oldLinks.next(), value = nextLinks.withPrev(prev = oldLinks.prev()))
        }

        // Removing the head or the tail hands that role to its neighbour.
        val newFirst = if (!oldLinks.hasPrev()) oldLinks.next() else first
        val newLast = if (!oldLinks.hasNext()) oldLinks.prev() else last

        return PersistentOrderedSet(first = newFirst, last = newLast, nodes = newNodes)
    }

    companion object {

        /**
         * Holds no elements, so this one instance serves every element type.
         */
        private val EMPTY = PersistentOrderedSet<Any?>(first = EndOfChain, last = EndOfChain, nodes = PersistentHashMap.emptyOf())

        /**
         * Returns an empty immutable ordered hash set.
         */
        @Suppress("UNCHECKED_CAST")
        fun <E> empty(): PersistentSet<E> = EMPTY as PersistentSet<E>
    }
}
