/*
 * Supplies a body from a ByteReadChannel that block creates afresh on each g call. The channel
 * becomes an InputStream, is wrapped by ea.w_2.j, is handed to sink.y, and is then closed by use.
 */
package content.body

import Q9.A_2
import Q9.w_2
import ea.f_2
import ea.K_2
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toInputStream
import java.io.IOException

internal class ChannelContent(
    private val contentLength: Long?,
    private val block: () -> ByteReadChannel
) : A_2() {
    override fun b(): w_2? = null
    /**
     * A null contentLength is reported as -1.
     */
    override fun a(): Long = contentLength ?: -1L
    override fun f(): Boolean = true

    override fun g(sink: f_2) {
        // IOExceptions pass through unchanged. Every other Throwable, including one thrown by
        // block or sink.y, is wrapped in ChannelWriteException.
        try {
            val source: K_2 = ea.w_2.j(block().toInputStream())
            source.use { sink.y(it) }
        } catch (cause: IOException) {
            throw cause
        } catch (cause: Throwable) {
            throw ChannelWriteException(cause)
        }
    }
}
