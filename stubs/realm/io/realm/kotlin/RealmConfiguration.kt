// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build: only the members the app
// calls. A configuration names the classes a Realm may hold and its file name; nothing is written
// to disk.
package io.realm.kotlin

import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass

class RealmConfiguration private constructor(
    val schema: Set<KClass<out RealmObject>>,
    val name: String,
) {
    class Builder(private val schema: Set<KClass<out RealmObject>>) {
        private var name = "default.realm"

        fun name(name: String): Builder = apply { this.name = name }

        fun build(): RealmConfiguration = RealmConfiguration(schema.toSet(), name)
    }

    companion object {
        fun create(schema: Set<KClass<out RealmObject>>): RealmConfiguration = Builder(schema).build()
    }
}
