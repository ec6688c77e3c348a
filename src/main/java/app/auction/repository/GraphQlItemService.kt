package app.auction.repository

import app.data.remote.GraphQlClient
import app.data.remote.GraphQlResult
import app.data.remote.toResult
import app.data.remote.toTree
import app.model.CategoryNodeDto
import result.Result
import result.failure
import result.success

/**
 * Turns category query results into a tree, mapping a GraphQL error to a failure result instead of
 * throwing.
 */
class GraphQlItemService(private val graphQL: GraphQlClient) {
    suspend fun fetchItems(): Result<List<CategoryNodeDto>> =
        when (val result = graphQL.queryCategories()) {
            is GraphQlResult.Error -> failure(toResult(result))
            is GraphQlResult.Success -> success(toTree(result.value.toList()))
        }

    /**
     * Same as fetchItems, but drops categories whose item count is exactly zero before the tree is
     * built.
     */
    suspend fun fetchVisibleItems(): Result<List<CategoryNodeDto>> =
        when (val result = graphQL.queryVisibleCategories()) {
            is GraphQlResult.Error -> failure(toResult(result))
            is GraphQlResult.Success ->
                // Items with an unknown count are kept; only an explicit zero is dropped
                success(toTree(result.value.toList().filter { it.itemCount != 0 }))
        }
}
