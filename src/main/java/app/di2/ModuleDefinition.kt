package app.di2

import definitions.mappingKey
import di.instance.BeanInstance
import di.instance.SingleInstance
import ids.IdGenerator

/**
 * A module definition in a dependency injection system.
 *
 * @property isRoot The flag this module was created with.
 * @property factories A set of the single instance factories added to this module.
 * @property mappings A map that maps keys to factories.
 * @property declarations A further set held by this module.
 * @property includes A list of modules included by this module.
 */
class ModuleDefinition(val isRoot: Boolean) {
	// generated id; equality and hash code depend on it alone
	private val key = IdGenerator.generateId()
	/**
	 * Filled only through addFactory; registerFactory writes to mappings, not to this set.
	 */
	val factories = HashSet<SingleInstance>()
	val mappings = HashMap<String, BeanInstance>()
	val declarations = HashSet<SingleInstance>()
	val includes = mutableListOf<ModuleDefinition>()

	/**
	 * Equality rests only on the generated key, so two modules with identical contents stay
	 * distinct in sets and maps.
	 */
	override fun equals(other: Any?) = if(this === other) true else if(other is ModuleDefinition) {
		if(key != other.key) false
		else true
	} else false

	fun registerFactory(instanceFactory: BeanInstance) {
		val args = instanceFactory.definition
		// registering a definition
		val mapping = mappingKey(args.type, args.qualifier, args.scope)
		// The key combines type, qualifier and scope, so a later factory with the same three
		// replaces the earlier one in mappings.
		putFactory(mapping, instanceFactory)
	}

	fun addFactory(instanceFactory: SingleInstance) {
		factories += instanceFactory
	}

	fun putFactory(mapping: String, factory: BeanInstance) {
		mappings.put(mapping, factory)
	}

	override fun hashCode() = key.hashCode()
}
