/*
 * Encodes form parameters once into URL-encoded UTF-8 bytes and serves them as a fixed-length
 * request body.
 */
package app.network.multipart

import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.formUrlEncode
import io.ktor.http.withCharset
import io.ktor.http.content.OutgoingContent

/**
 * [OutgoingContent.ByteArrayContent] that sends [formData] as a URL-encoded UTF-8 body.
 */
internal class FormDataBody(private val formData: Parameters) : OutgoingContent.ByteArrayContent() {
    /**
     * Encoded once at construction, and bytes() returns this same array on every call.
     */
    private val bytes = formData.formUrlEncode().encodeToByteArray()
    private val length = bytes.size.toLong()

    override val contentType: ContentType = ContentType.Application.FormUrlEncoded.withCharset(Charsets.UTF_8)
    /**
     * Taken from the encoded bytes, so it matches bytes(); for example, a=1 and b=2 give
     * "a=1&b=2", which is 7.
     */
    override val contentLength get() = length
    override fun bytes(): ByteArray = bytes
}
