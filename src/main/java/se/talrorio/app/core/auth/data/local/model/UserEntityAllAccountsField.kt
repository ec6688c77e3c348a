/*
 * Reflective property reference for UserEntity.allAccounts. On set, only the RealmList type of the
 * value is checked at runtime, because the UserEntity element type is erased, so the cast cannot
 * verify it.
 */
package se.talrorio.app.core.auth.data.local.model

import io.realm.kotlin.types.RealmList
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserEntityAllAccountsField : MutablePropertyReference1Impl(
  UserEntity::class.java,
  "allAccounts",
  "getAllAccounts()Lio/realm/kotlin/types/RealmList;",
  0
) {
  override fun get(receiver: Any?): Any? = (receiver as UserEntity).allAccounts

  override fun set(receiver: Any?, value: Any?) {
    @Suppress("UNCHECKED_CAST")
    (receiver as UserEntity).allAccounts = value as RealmList<UserEntity>
  }
}
