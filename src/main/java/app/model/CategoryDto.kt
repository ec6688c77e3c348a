package app.model

import app.adapter.CategoriesAdapter
import app.adapter.ClosedAndSoldInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * The flat category list; closedAndSold picks the categories of closed and sold items instead of
 * the ongoing ones. Nodes name their parent by id, so the tree is built by the caller.
 */
data class CategoryDto(
    val closedAndSold: Boolean,
) : Query<CategoryDto.Categories> {
    /**
     * Must write closedAndSold, the single Boolean! variable the query declares.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        ClosedAndSoldInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Parses the response into Categories, whose field names have to match queryText.
     */
    override fun adapter(): Adapter<Categories> {
        return CategoriesAdapter.obj()
    }

    /**
     * No normalized cache is used, so the root field carries no compiled selections.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Query").build()).build()
    }

    override fun id(): String {
        // The SHA-256 of queryText; it has to change whenever queryText changes.
        return "0797cd71a4d645b64f8fa6931e0dc49359354ae481e550ff699243cc060d3b37"
    }

    override fun document(): String {
        return QueryDocument.queryText()
    }

    override fun name(): String {
        // Must match the operation name after "query" in queryText.
        return "CategoryQuery"
    }

    /**
     * The list itself is non-null but may hold null nodes, which the caller has to skip.
     */
    data class Categories(
        val categories: List<CategoryNodeDto?>,
    ) : Query.Data

    /**
     * parentId is null for a top-level node (level 0).
     */
    data class CategoryNodeDto(
        val id: Int,
        val parentId: Int?,
        val level: Int,
        val itemCount: Int?,
        val name: String,
        val headline: String?,
        val icon: String?,
        val slug: String?,
    )

    /**
     * A named companion, so document() can call QueryDocument.queryText() directly.
     */
    companion object QueryDocument {
        fun queryText(): String {
            // Field names here must match CategoryAdapter.
            return "query CategoryQuery(${'$'}closedAndSold: Boolean!) { categories(closedAndSold: ${'$'}closedAndSold) { id parentId level itemCount name headline icon slug } }"
        }
    }
}
