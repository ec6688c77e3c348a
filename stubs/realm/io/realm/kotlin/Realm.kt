// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: Realm's compiler plugin
// does not run on this Kotlin version and its native library is not built for every machine here.
// Only the members the app calls. Each Realm.open gives a new, empty in-memory store for the
// classes of its configuration; see internal/ObjectStore.kt.
package io.realm.kotlin

import io.realm.kotlin.internal.Filter
import io.realm.kotlin.internal.ObjectStore
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

class Realm private constructor(configuration: RealmConfiguration) : TypedRealm {
    private val store = ObjectStore(configuration.schema)

    /** Reads outside a write see copies of the stored objects. */
    override fun <T : RealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> {
        store.checkInSchema(clazz)
        return RealmQuery(clazz, Filter(clazz.java, query, args), store)
    }

    /**
     * Runs [block] as one write transaction on the calling thread, waiting while another write
     * runs. If [block] throws, nothing it did is kept.
     */
    fun <R> writeBlocking(block: MutableRealm.() -> R): R =
        store.write { tables -> MutableRealm(store, tables).block() }

    companion object {
        fun open(configuration: RealmConfiguration): Realm = Realm(configuration)
    }
}
