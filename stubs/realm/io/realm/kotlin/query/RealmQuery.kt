// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: only the members the app
// calls. A query is evaluated each time it is read, against the Realm or write it came from.
package io.realm.kotlin.query

import io.realm.kotlin.Deleteable
import io.realm.kotlin.internal.Filter
import io.realm.kotlin.internal.QuerySource
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.types.RealmObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.reflect.KClass

class RealmQuery<T : RealmObject> internal constructor(
    internal val clazz: KClass<T>,
    internal val filter: Filter,
    internal val source: QuerySource,
) : Deleteable {

    /** The first match, in insertion order. */
    fun first(): RealmSingleQuery<T> = RealmSingleQuery(this)

    /**
     * The matches now, then again after every write that changed objects of this class. Each
     * emission is a snapshot: later writes do not change a list already emitted.
     */
    fun asFlow(): Flow<ResultsChange<T>> =
        source.changes(clazz).map { rows -> ResultsChange(RealmResults(select(rows))) }

    internal fun current(): List<T> = select(source.rows(clazz))

    private fun select(rows: List<RealmObject>): List<T> =
        rows.filter { filter.matches(it) }.map { clazz.java.cast(it) }
}
