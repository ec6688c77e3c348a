// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: only the members the app
// calls. A configuration names the classes a Realm may hold; nothing is written to disk.
package io.realm.kotlin

import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

class RealmConfiguration private constructor(
    val schema: Set<KClass<out RealmObject>>,
) {
    companion object {
        fun create(schema: Set<KClass<out RealmObject>>): RealmConfiguration =
            RealmConfiguration(schema.toSet())
    }
}
