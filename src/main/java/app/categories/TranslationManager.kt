package app.categories

/**
 * Whether item texts are translated automatically, and the translator to use for them.
 */
interface TranslationManager {
    /**
     * Each call gives a translator that must be closed after use.
     */
    fun createTranslator(): TextTranslator

    fun isEnabled(): Boolean
}
