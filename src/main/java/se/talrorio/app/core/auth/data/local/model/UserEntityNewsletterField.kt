/*
 * Property reference for UserEntity.newsletter. get returns the Boolean boxed, and set throws when
 * the value is null or not a Boolean.
 */
package se.talrorio.app.core.auth.data.local.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserEntityNewsletterField : MutablePropertyReference1Impl(
  UserEntity::class.java,
  "newsletter",
  "getNewsletter()Z",
  0
) {
  override fun get(receiver: Any?): Any? = (receiver as UserEntity).newsletter

  override fun set(receiver: Any?, value: Any?) {
    (receiver as UserEntity).newsletter = value as Boolean
  }
}
