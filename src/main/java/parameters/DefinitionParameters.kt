package parameters

import kotlin.reflect.KClass

/**
 * Holds definition parameters and keeps track of the current position
 * while they are resolved by type.
 */
open class DefinitionParameters(
    _values: List<Any?> = arrayListOf(),
    private val preferFirst: Boolean? = null
) {

    private var index = 0
    private val values: List<Any?> = _values


    private fun findFirstOf(clazz: KClass<*>): Any? {
        return values.firstOrNull { clazz.isInstance(it) }
    }

    // Returns the value at the current position if it matches, moving on to the next one.
    private fun getCurrentIfMatch(clazz: KClass<*>): Any? {
        // Stays in bounds because resolve returns null for an empty list and advance keeps index
        // at most lastIndex.
        val current = values[index]
        return current.takeIf { clazz.isInstance(it) }?.apply { advance() }
    }

    open fun <T : Any> resolve(clazz: KClass<*>): T? {
        val ret: Any? = when {
            values.isEmpty() -> null
            // Positional match first; on a miss, the first instance anywhere is used, without
            // advancing.
            preferFirst == null -> getCurrentIfMatch(clazz) ?: findFirstOf(clazz)
            preferFirst == true -> getCurrentIfMatch(clazz)
            preferFirst == false -> findFirstOf(clazz)
            else -> null

        }

        return ret?.let { it as T }
    }

    /**
     * Returns the held parameter values
     */
    fun getValues(): List<Any?> = values
    fun advance() {
        // Index stops at the last element, so repeated resolves keep reading that element.
        if (index < values.lastIndex) {
            index++
        }
    }

    override fun toString(): String = "DefinitionParameters${values.toList()}"
}
