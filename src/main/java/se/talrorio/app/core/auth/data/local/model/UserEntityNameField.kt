/*
 * Property reference for UserEntity.name, declared with a String-returning getter signature. set
 * throws on a null or non-String value.
 */
package se.talrorio.app.core.auth.data.local.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserEntityNameField : MutablePropertyReference1Impl(
  UserEntity::class.java,
  "name",
  "getName()Ljava/lang/String;",
  0
) {
  override fun get(receiver: Any?): Any? = (receiver as UserEntity).name

  override fun set(receiver: Any?, value: Any?) {
    (receiver as UserEntity).name = value as String
  }
}
