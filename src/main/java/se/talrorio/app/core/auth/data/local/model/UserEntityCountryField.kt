/*
 * Property reference for UserEntity.country, declared with the JVM getter signature returning
 * String. set throws when the value is null or not a String.
 */
package se.talrorio.app.core.auth.data.local.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserEntityCountryField : MutablePropertyReference1Impl(
  UserEntity::class.java,
  "country",
  "getCountry()Ljava/lang/String;",
  0
) {
  override fun get(receiver: Any?): Any? = (receiver as UserEntity).country

  override fun set(receiver: Any?, value: Any?) {
    (receiver as UserEntity).country = value as String
  }
}
