/*
 * Property reference for UserEntity.legalGroup. get returns the field as is, and set throws when
 * the value is null or not a String.
 */
package se.talrorio.app.core.auth.data.local.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserEntityLegalGroupField : MutablePropertyReference1Impl(
  UserEntity::class.java,
  "legalGroup",
  "getLegalGroup()Ljava/lang/String;",
  0
) {
  override fun get(receiver: Any?): Any? = (receiver as UserEntity).legalGroup

  override fun set(receiver: Any?, value: Any?) {
    (receiver as UserEntity).legalGroup = value as String
  }
}
