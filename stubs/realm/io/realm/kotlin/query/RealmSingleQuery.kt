// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: only the members the app
// calls.
package io.realm.kotlin.query

import io.realm.kotlin.types.RealmObject

class RealmSingleQuery<T : RealmObject> internal constructor(private val query: RealmQuery<T>) {
    /**
     * The first match, or null. Inside a write it is the stored object itself, so changing its
     * fields changes what the write stores.
     */
    fun find(): T? = query.current().firstOrNull()
}
