/*
 * Invoking this callback gets the pointer for field key of obj from l1 and calls m0 on it. It then
 * builds a wrapper with N0_2.d and returns what r gives for index 0, the stored c_2's n(),
 * updatePolicy and cache.
 */
package se.talrorio.app.core.auth.data.local.model

import a7.k_2
import uuid.N0_2
import uuid.f1_2
import io.realm.kotlin.internal.interop.D_2
import kotlin.jvm.functions.Function1
import r7.c_2

class ListSetter2(
  private val obj: f1_2,
  private val key: Long,
  private val value: Any?,
  private val updatePolicy: k_2,
  private val cache: Map<Any?, Any?>,
) : Function1<c_2, Any?> {
  override fun invoke(value: c_2): Any? {
    val interop = D_2.a
    val pointer = interop.l1(obj.a(), key)
    interop.m0(pointer)
    // Here this@ListSetter2 selects the constructor's value rather than the argument; a value that
    // is not a c_2 fails the cast.
    return N0_2.d(obj.k(), obj.m(), pointer, false, false)
      .r(0, (this@ListSetter2.value as c_2).n(), updatePolicy, cache)
  }
}
