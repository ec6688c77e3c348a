// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: only the members the app
// calls. Both an open Realm and the MutableRealm of a write can be queried; the reified form the
// app uses is io.realm.kotlin.ext.query.
package io.realm.kotlin

import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

interface TypedRealm {
    /**
     * Objects of [clazz] that match [query]. The stand-in understands "TRUEPREDICATE" (all objects)
     * and "field = $n" / "field == $n" (the field equals argument n); anything else is refused.
     */
    fun <T : RealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T>
}
