/*
 * Invoking this callback looks up a native pointer for field key of obj and passes that pointer to
 * C. It then wraps the same pointer through Q0_2.a with both flags false and hands the captured
 * c_2's i() to g, along with updatePolicy and cache.
 */
package se.talrorio.app.core.auth.data.local.model

import a7.k_2
import uuid.Q0_2
import uuid.f1_2
import io.realm.kotlin.internal.interop.D_2
import kotlin.jvm.functions.Function1
import r7.c_2

class CollectionSetter(
  private val obj: f1_2,
  private val key: Long,
  private val `value`: Any?,
  private val updatePolicy: k_2,
  private val cache: Map<Any?, Any?>,
) : Function1<c_2, Unit> {
  override fun invoke(`value`: c_2) {
    val interop = D_2.a
    val pointer = interop.e1(obj.a(), key)
    interop.C(pointer)
    // The this@ qualifier picks the constructor's value, because the parameter has the same name;
    // that value must be a c_2 or the cast throws.
    Q0_2.a(obj.k(), obj.m(), pointer, false, false)
      .g((this@CollectionSetter.value as c_2).i(), updatePolicy, cache)
  }
}
