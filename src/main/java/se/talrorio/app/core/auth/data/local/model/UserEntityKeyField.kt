/*
 * Property reference for UserEntity.key, described by its getKey JVM signature. set throws when
 * given null or anything other than a String.
 */
package se.talrorio.app.core.auth.data.local.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserEntityKeyField : MutablePropertyReference1Impl(
  UserEntity::class.java,
  "key",
  "getKey()Ljava/lang/String;",
  0
) {
  override fun get(receiver: Any?): Any? = (receiver as UserEntity).key

  override fun set(receiver: Any?, value: Any?) {
    (receiver as UserEntity).key = value as String
  }
}
