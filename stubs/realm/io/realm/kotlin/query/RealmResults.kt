// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: only the members the app
// calls. The objects a query matched, as a read-only list.
package io.realm.kotlin.query

import io.realm.kotlin.types.RealmObject

class RealmResults<T : RealmObject> internal constructor(
    private val rows: List<T>,
) : List<T> by rows {
    override fun toString(): String = rows.toString()
}
