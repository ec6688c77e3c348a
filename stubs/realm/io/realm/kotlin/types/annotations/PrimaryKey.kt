// Stand-in for Realm Kotlin (io.realm.kotlin), written for this build. Marks the field whose value
// identifies a stored object: the stand-in store refuses a second object with the same value.
package io.realm.kotlin.types.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
