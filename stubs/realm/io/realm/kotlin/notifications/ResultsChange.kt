// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: only the members the app
// calls. One emission of RealmQuery.asFlow.
package io.realm.kotlin.notifications

import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject

/**
 * A plain class here; in Realm Kotlin, ResultsChange is a sealed interface with InitialResults and
 * UpdatedResults.
 */
class ResultsChange<T : RealmObject> internal constructor(
    /** Every object the query matched at the time of this emission. */
    val list: RealmResults<T>,
)
