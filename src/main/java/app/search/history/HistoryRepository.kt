/*
 * Keeps search history in two separate Realm databases, one for category picks and one for text
 * queries, each opened lazily on first access. Saves act as upserts keyed on id or text: a match
 * gets its createdAt refreshed instead of a duplicate row. Saves and deletes run as blocking write
 * transactions. The observe methods expose live result lists as Flows that emit again on every
 * change.
 */
package app.search.history

import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import se.talrorio.app.search.data.local.model.CategoryHistoryEntity
import se.talrorio.app.search.data.local.model.TextHistoryEntity

class HistoryRepository {

    /**
     * Opened with the default file name; the category store sets its own name so the two schemas
     * stay in separate files.
     */
    private val textStoreInstance: Realm by lazy {
        val configuration = RealmConfiguration.create(schema = setOf(TextHistoryEntity::class))
        Realm.open(configuration)
    }

    private val categoryStore: Realm by lazy {
        val configuration = RealmConfiguration.Builder(schema = setOf(CategoryHistoryEntity::class))
            .name("category_history.realm")
            .build()
        Realm.open(configuration)
    }

    fun saveCategory(entity: CategoryHistoryEntity) {
        // Lookup and update share one write transaction, and Realm serializes writes, so two saves
        // for the same id cannot both see no match and insert twice.
        categoryStore.writeBlocking {
            // Simple upsert logic based on 'id'
            val existing = query<CategoryHistoryEntity>("id = $0", entity.id).first().find()
            if (existing != null) {
                existing.createdAt = entity.createdAt
                // An assignment is not an expression in Kotlin, so Unit gives this branch a value
                // for the if-expression that ends the write block.
                Unit
            } else {
                copyToRealm(entity)
            }
        }
    }

    fun saveText(entity: TextHistoryEntity) {
        textStoreInstance.writeBlocking {
            // Simple upsert logic based on 'text'
            val existing = query<TextHistoryEntity>("text = $0", entity.text).first().find()
            if (existing != null) {
                existing.createdAt = entity.createdAt
                Unit
            } else {
                copyToRealm(entity)
            }
        }
    }

    /**
     * The stores are cleared in two separate transactions; if the second one throws, the category
     * history is already deleted.
     */
    fun clearAll() {
        categoryStore.writeBlocking {
            val categories = query<CategoryHistoryEntity>()
            delete(categories)
        }
        textStoreInstance.writeBlocking {
            val texts = query<TextHistoryEntity>()
            delete(texts)
        }
    }

    /**
     * Removes only the first match; an unknown id leaves the store unchanged.
     */
    fun deleteCategory(id: Int) {
        categoryStore.writeBlocking {
            query<CategoryHistoryEntity>("id = $0", id).first().find()?.let { delete(it) }
        }
    }

    fun deleteText(text: String) {
        textStoreInstance.writeBlocking {
            query<TextHistoryEntity>("text = $0", text).first().find()?.let { delete(it) }
        }
    }

    /**
     * The flow first emits the full current results, then one item per change; each item is mapped
     * to its list.
     */
    fun observeCategories(): Flow<RealmResults<CategoryHistoryEntity>> {
        val results = categoryStore.query<CategoryHistoryEntity>()
        val changes = results.asFlow()

        return changes.map { change -> change.list }
    }

    fun observeTexts(): Flow<RealmResults<TextHistoryEntity>> {
        val results = textStoreInstance.query<TextHistoryEntity>()
        val changes = results.asFlow()

        return changes.map { change -> change.list }
    }
}
