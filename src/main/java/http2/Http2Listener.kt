/*
 * Callbacks for inbound HTTP/2 stream events: a reset, data, request headers and response headers.
 * The companion's noOp listener returns true from every Boolean callback and discards each data
 * payload.
 */
package http2

import okio.BufferedSource

internal interface Http2Listener {

    fun onRstStream(streamId: Int, errorCode: ErrorCode)

    fun onData(
        streamId: Int,
        source: BufferedSource,
        byteCount: Int,
        inFinished: Boolean,
    ): Boolean

    fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean

    fun onHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean

    companion object {
        /** Listener that skips any received data and accepts everything. */
        @JvmField
        val noOp: Http2Listener = NoOpListener()

        private class NoOpListener : Http2Listener {
            override fun onRstStream(streamId: Int, errorCode: ErrorCode) {
                // No-op
            }

            override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean) = true.also {
                // Skipping byteCount bytes consumes this payload, so the next read from source
                // does not see it.
                source.skip(byteCount.toLong())
            }

            override fun onRequest(streamId: Int, requestHeaders: List<Header>) = true

            override fun onHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean) = true
        }
    }
}
