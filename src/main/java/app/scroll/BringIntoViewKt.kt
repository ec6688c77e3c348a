package app.scroll

import B.a_2
import D0.s_2
import F0.j_2
import F0.k_2
import m0.i_2
import m0.n_2

suspend fun bringIntoView(
    node: j_2,
    rect: i_2? = null
) {
    if (!node.Z0().R1()) return
    val subjectBounds: s_2 = k_2.k(node)
    // If no request can be resolved for the node, the call ends without doing anything.
    val request: a_2 = androidx.compose.foundation.relocation.b_2.c(node) ?: return
    request.z0(
        subjectBounds
    ) {
        // Without an explicit rect, fall back to the full size of the still attached node
        rect ?: subjectBounds.takeIf { it.M() }?.let { n_2.c(Z0.s_2.d(it.a())) }
    }
}
