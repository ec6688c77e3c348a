/*
 * Models an auction attachment as either a named link or a named file with size, extension and
 * URL.
 */
package app.model.auction

sealed class Attachment {

    data class Link(
        private val id: Int,
        val name: String,
        val url: String
    ): Attachment()

    data class File(
        private val id: Int,
        val name: String,
        val size: String,
        val url: String,
        val extension: String
    ): Attachment()

}
