// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: only the members the app
// calls.
package io.realm.kotlin.ext

import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.RealmObject

/** Objects of type [T] matching [query] (all of them by default); see TypedRealm.query. */
inline fun <reified T : RealmObject> TypedRealm.query(
    query: String = "TRUEPREDICATE",
    vararg args: Any?,
): RealmQuery<T> = query(T::class, query, *args)
