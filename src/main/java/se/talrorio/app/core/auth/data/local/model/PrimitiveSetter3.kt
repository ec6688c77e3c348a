/*
 * Passes the argument's f() result unchanged to W0_2.a.D for field key of obj each time it is
 * invoked.
 */
package se.talrorio.app.core.auth.data.local.model

import uuid.W0_2
import uuid.f1_2
import io.realm.kotlin.internal.interop.M_2
import kotlin.jvm.functions.Function1

class PrimitiveSetter3(
  private val obj: f1_2,
  private val key: Long,
) : Function1<M_2, Unit> {
  override fun invoke(value: M_2) {
    W0_2.a.D(obj, key, value.f())
  }
}
