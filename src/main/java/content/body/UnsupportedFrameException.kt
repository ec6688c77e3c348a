/*
 * Rejects an unsupported frame; a() returns a new instance for the same frame whose cause is this
 * one.
 */
package content.body

import p9.F_2

import Z6.b_2

class UnsupportedFrameException(private val frame: b_2) :
    IllegalArgumentException("Unsupported frame type: $frame"), F_2 {
    override fun a(): UnsupportedFrameException =
        UnsupportedFrameException(frame).also { it.initCause(this) }
}
