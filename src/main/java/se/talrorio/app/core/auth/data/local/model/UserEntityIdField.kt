/*
 * Property reference for UserEntity.id.
 */
package se.talrorio.app.core.auth.data.local.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserEntityIdField : MutablePropertyReference1Impl(
  UserEntity::class.java,
  "id",
  "getId()I",
  0
) {
  override fun get(receiver: Any?): Any? = (receiver as UserEntity).id

  /**
   * Any Number is accepted and narrowed with toInt, so 4294967297L is stored as 1 and 7.9 as 7.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as UserEntity).id = (value as Number).toInt()
  }
}
