package app.di2

import app.error.MessageFailure
import di.instance.BeanInstance

/**
 * Flattens the input list of ModuleDefinition and returns a Set of ModuleDefinition.
 *
 * @param modules The list of ModuleDefinition to flatten
 * @return A Set of ModuleDefinition representing the flattened output of the input list
 */
fun flattenModules(modules: List<ModuleDefinition>): Set<ModuleDefinition> {
	// LinkedHashSet keeps first-seen order, each module before its includes, and a module reached
	// twice is stored once.
	return java.util.LinkedHashSet<ModuleDefinition>().also { collectModules(modules, it) }
}

/**
 * Recursive function to collect all modules and their nested modules.
 *
 * @param modules The list of ModuleDefinition objects to process
 * @param modulesGo The MutableSet to add all flattened modules to.
 */
private fun collectModules(modules: List<ModuleDefinition>, modulesGo: MutableSet<ModuleDefinition>) {
	for(module in modules) {
		if (!modulesGo.add(module)) continue
		// Includes are walked depth-first right after their parent, which gives the preorder seen
		// in the result.
		collectModules(module.includes, modulesGo)
	}
}

/**
 * Throws a [MessageFailure] with a message indicating that the given factory is already defined at the given mapping.
 *
 * @param factory The [BeanInstance] that is already defined.
 * @param mapping The mapping where the factory is already defined.
 */
fun throwAlreadyDefined(factory: BeanInstance, mapping: String) {
	// Always throws; the message carries both the definition and the mapping key it clashed on.
	throw MessageFailure("Already existing definition for ${factory.definition} at $mapping")
}
