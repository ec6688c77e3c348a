/*
 * Queries categories through GraphQL and turns the rows into a Categories tree, mapping GraphQL
 * errors to failed Results.
 */
package app.auction.repository

import app.catalog.Categories
import app.data.remote.GraphQlSource
import app.data.remote.GraphQlResult
import app.data.remote.toResult
import app.data.remote.toTree
import app.outcome.Result
import app.outcome.failure
import app.outcome.success

class GraphQlItemService(private val graphQL: GraphQlSource) {
    /**
     * Null data becomes an empty list and null rows are dropped before building the tree.
     */
    suspend fun fetchItems(): Result<Categories> =
        when (val result = graphQL.queryCategories()) {
            is GraphQlResult.Error -> failure(result.toResult())
            is GraphQlResult.Success -> success(result.data.orEmpty().filterNotNull().toTree())
        }

    /**
     * Same as fetchItems, but uses the visible-categories query and also drops zero-count rows.
     */
    suspend fun fetchVisibleItems(): Result<Categories> =
        when (val result = graphQL.queryVisibleCategories()) {
            is GraphQlResult.Error -> failure(result.toResult())
            is GraphQlResult.Success ->
                // Items with an unknown count are kept; only an explicit zero is dropped
                success(result.data.orEmpty().filterNotNull().filter { it.itemCount != 0 }.toTree())
        }
}
