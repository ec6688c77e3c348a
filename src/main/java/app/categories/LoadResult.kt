/*
 * Sealed result with two singleton cases, so a `when` over it can be exhaustive without an else
 * branch.
 */
package app.categories

sealed class LoadResult {
    data object LoadFailed : LoadResult()
    data object Failed : LoadResult()
}
