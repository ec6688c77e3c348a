package scope.util

import collections.ScopeList
import scopes.Scope

/**
 * Merge collections, adding to [existing] in place when it is a LinkedHashSet.
 *
 * @param existing Existing collection.
 * @param collection Incoming collection.
 * @return Merged collection.
 */
internal fun mergeCollections(
    existing: Collection<Any?>?,
    collection: Collection<Any?>,
): Collection<Any?>? =
    when {
        // An empty incoming collection leaves existing untouched, including null, so no new set is
        // allocated.
        collection.isEmpty() -> existing
        existing == null -> collection
        // Only a LinkedHashSet is mutated in place; any other type is copied first so the caller's
        // collection is never modified.
        existing is LinkedHashSet<Any?> -> {
            existing.addAll(collection)
            existing
        }
        else -> LinkedHashSet(existing).also { it.addAll(collection) }
    }

/**
 * Filter out null and root scopes.
 * @param scopes Incoming scopes.
 * @return Filtered scopes list.
 */
internal fun filterActiveScopes(scopes: Iterable<Scope?>) = ScopeList().apply {
    // Each non-null, non-root scope is kept in iteration order; duplicates are not removed here.
    scopes.forEach { scope ->
        if (scope?.takeUnless { it == Scope.Root } != null) {
            add(scope)
        }
    }
}
