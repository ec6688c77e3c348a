/*
 * Property reference for UserEntity.approvedAgreement. get returns the Boolean boxed, and set
 * throws on a null value or on any value that is not a Boolean.
 */
package se.talrorio.app.core.auth.data.local.model

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UserEntityApprovedAgreementField : MutablePropertyReference1Impl(
  UserEntity::class.java,
  "approvedAgreement",
  "getApprovedAgreement()Z",
  0
) {
  override fun get(receiver: Any?): Any? = (receiver as UserEntity).approvedAgreement

  override fun set(receiver: Any?, value: Any?) {
    (receiver as UserEntity).approvedAgreement = value as Boolean
  }
}
