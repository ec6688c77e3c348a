/*
 * Models item media as a closed hierarchy of an image or one of two video kinds, so a when over
 * Media can be exhaustive.
 */
package app.model.auction

sealed class Media {

    data class Image(
            private val id: Int,
            val url: String,
            val thumbnailUrl: String
    ) : Media()

    sealed class Video : Media() {

        abstract val isMain: Boolean

        data class Youtube(
                private val id: Int,
                override val isMain: Boolean,
                val embedUrl: String,
                val imageUrl: String,
                val thumbnailUrl: String
        ) : Video()

        /**
         * Unlike Youtube, isMain defaults to false and both preview URLs may be null.
         */
        data class File(
                private val id: Int,
                override val isMain: Boolean = false,
                val url: String,
                val imageUrl: String?,
                val thumbnailUrl: String?
        ) : Video()
    }
}
