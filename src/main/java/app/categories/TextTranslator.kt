package app.categories

/**
 * Translates text into the app's display language. onComplete always receives a displayable
 * string: the translation, or the original text with the LoadResult saying what failed.
 */
interface TextTranslator {
    /**
     * onComplete gets text to show even on failure, so callers need no fallback.
     */
    fun translate(text: String, onComplete: (String, LoadResult?) -> Unit)

    /**
     * Releases the translator; it is not used after this.
     */
    fun close()
}
