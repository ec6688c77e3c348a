/*
 * Property reference for UserEntity.type, using a getter signature that returns String. set throws
 * when the value is null or not a String.
 */
package se.talrorio.app.core.auth.data.local.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserEntityTypeField : MutablePropertyReference1Impl(
  UserEntity::class.java,
  "type",
  "getType()Ljava/lang/String;",
  0
) {
  override fun get(receiver: Any?): Any? = (receiver as UserEntity).type

  override fun set(receiver: Any?, value: Any?) {
    (receiver as UserEntity).type = value as String
  }
}
