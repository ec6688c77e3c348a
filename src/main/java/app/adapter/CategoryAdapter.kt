/*
 * Converts one category node between JSON and CategoryDto.CategoryNodeDto; CategoriesAdapter uses
 * it for each element of the categories array. fromJson fills eight locals from whichever keys
 * appear, in any order, and then builds the node. toJson writes all eight keys back in
 * responseNames order.
 */
package app.adapter

import app.model.CategoryDto
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object CategoryAdapter : Adapter<CategoryDto.CategoryNodeDto> {
    /**
     * Each name's index here is what selectName returns and what the when below switches on.
     */
    private val responseNames = listOf("id", "parentId", "level", "itemCount", "name", "headline", "icon", "slug")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CategoryDto.CategoryNodeDto {
        var id: Int? = null
        var parentId: Int? = null
        var level: Int? = null
        var itemCount: Int? = null
        var name: String? = null
        var headline: String? = null
        var icon: String? = null
        var slug: String? = null
        loop@ while (true) {
            when (reader.selectName(responseNames)) {
                // id, level and name are read with the non-null adapters and later forced with !!.
                // parentId, itemCount, headline, icon and slug may be null or absent.
                0 -> id = IntAdapter.fromJson(reader, customScalarAdapters)
                // parentId stays null both when the key is absent and when it is JSON null; the
                // two cases are not distinguished.
                1 -> parentId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                2 -> level = IntAdapter.fromJson(reader, customScalarAdapters)
                3 -> itemCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                4 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                5 -> headline = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                6 -> icon = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                7 -> slug = NullableStringAdapter.fromJson(reader, customScalarAdapters)

                else -> break@loop
            }
        }
        // A node missing id, level or name throws NullPointerException here. For example,
        // {"id":3,"name":"x"} fails on level!!.
        return CategoryDto.CategoryNodeDto(
            id = id!!,
            parentId = parentId,
            level = level!!,
            itemCount = itemCount,
            name = name!!,
            headline = headline,
            icon = icon,
            slug = slug
        )
    }

    /**
     * Nullable fields are still written, as JSON null, so every output object carries all eight
     * keys.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CategoryDto.CategoryNodeDto) {
        writer.name("id")
        IntAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("parentId")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.parentId)
        writer.name("level")
        IntAdapter.toJson(writer, customScalarAdapters, value.level)
        writer.name("itemCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.itemCount)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("headline")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.headline)
        writer.name("icon")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.icon)
        writer.name("slug")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.slug)
    }
}
