/*
 * Property reference for UserEntity.banned. set casts the value to Boolean, so a null or
 * non-Boolean value throws.
 */
package se.talrorio.app.core.auth.data.local.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserEntityBannedField : MutablePropertyReference1Impl(
  UserEntity::class.java,
  "banned",
  "getBanned()Z",
  0
) {
  override fun get(receiver: Any?): Any? = (receiver as UserEntity).banned

  override fun set(receiver: Any?, value: Any?) {
    (receiver as UserEntity).banned = value as Boolean
  }
}
