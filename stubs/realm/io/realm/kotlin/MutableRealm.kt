// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: only the members the app
// calls. The receiver of Realm.writeBlocking: queries here return the stored objects themselves,
// so their fields can be changed in place.
package io.realm.kotlin

import io.realm.kotlin.internal.Filter
import io.realm.kotlin.internal.ObjectFields
import io.realm.kotlin.internal.ObjectStore
import io.realm.kotlin.internal.QuerySource
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.RealmObject
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

class MutableRealm internal constructor(
    private val store: ObjectStore,
    private val tables: Map<KClass<out RealmObject>, MutableList<RealmObject>>,
) : TypedRealm {

    private val source = object : QuerySource {
        override fun rows(clazz: KClass<out RealmObject>): List<RealmObject> = table(clazz)

        override fun changes(clazz: KClass<out RealmObject>): Flow<List<RealmObject>> =
            throw IllegalStateException("Changes cannot be observed inside a write")
    }

    override fun <T : RealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> {
        store.checkInSchema(clazz)
        return RealmQuery(clazz, Filter(clazz.java, query, args), source)
    }

    /**
     * Stores a copy of [instance] and returns that copy. An object whose primary key value is
     * already stored is refused.
     */
    fun <T : RealmObject> copyToRealm(instance: T): T {
        val table = table(instance::class)
        ObjectFields.primaryKey(instance.javaClass)?.let { key ->
            val value = key.get(instance)
            require(table.none { key.get(it) == value }) {
                "${instance::class.simpleName} with primary key '$value' is already stored"
            }
        }
        // Shallow, unlike Realm, which also stores the objects this one refers to.
        val stored = ObjectFields.copy(instance)
        table.add(stored)
        return stored
    }

    /**
     * Removes an object found in this write, or every object a query of this write matches.
     */
    fun delete(deleteable: Deleteable) {
        when (deleteable) {
            is RealmQuery<*> -> {
                require(deleteable.source === source) { "The query does not belong to this write" }
                table(deleteable.clazz).removeAll { deleteable.filter.matches(it) }
            }
            is RealmObject -> {
                val removed = table(deleteable::class).removeAll { it === deleteable }
                require(removed) { "Only an object found in this write can be deleted" }
            }
            else -> throw IllegalArgumentException("Cannot delete $deleteable")
        }
    }

    private fun table(clazz: KClass<out RealmObject>): MutableList<RealmObject> {
        store.checkInSchema(clazz)
        return tables.getValue(clazz)
    }
}
