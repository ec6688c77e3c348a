/*
 * Stores into field key of obj a link to the a_2 taken from the argument, or null when the
 * argument yields none. A target that already has a reference must share obj's owner, and a
 * mismatch throws IllegalArgumentException. A target without a reference is first passed through
 * r1_2.a with updatePolicy and cache, and the object that call returns is linked instead.
 */
package se.talrorio.app.core.auth.data.local.model

import a7.k_2
import uuid.W0_2
import uuid.f1_2
import uuid.i1_2
import uuid.r1_2
import io.realm.kotlin.internal.interop.n_2
import kotlin.jvm.functions.Function1
import r7.a_2
import r7.c_2

class ObjectLinkSetter(
  private val obj: f1_2,
  private val key: Long,
  private val updatePolicy: k_2,
  private val cache: Map<Any?, Any?>,
) : Function1<c_2, Unit> {
  override fun invoke(value: c_2) {
    var target: a_2? = value.f(a_2::class)
    obj.c()
    val mediator = obj.k()
    val owner = obj.m()
    if (target != null) {
      val reference = i1_2.c(target)
      if (reference != null) {
        if (reference.m() != owner) {
          throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        }
      } else {
        // The returned object replaces target, so the reference is read again below instead of
        // reusing the null one.
        target = r1_2.a(mediator, owner.Q(), target, updatePolicy, cache)
      }
    }
    val targetReference = if (target != null) i1_2.c(target) else null
    val allocator = n_2()
    // The allocator's e() runs only after D returns.
    W0_2.a.D(obj, key, allocator.b(targetReference))
    allocator.e()
  }
}
