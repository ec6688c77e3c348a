/*
 * Second property reference to the same UserEntity.key that the key field object reads and writes,
 * so a write through either one is visible to both.
 */
package se.talrorio.app.core.auth.data.local.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserEntityPrimaryKeyField : MutablePropertyReference1Impl(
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
