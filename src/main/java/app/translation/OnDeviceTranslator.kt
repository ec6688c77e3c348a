/*
 * Translates text from a chosen source language into English with an ML Kit on-device translator,
 * downloading the model first when needed. On success the callback receives the translation and a
 * null status. When the model download fails it receives the original text with LoadFailed. When
 * translation fails or the client throws IllegalStateException it receives the original text with
 * Failed.
 */
package app.translation

import app.categories.LoadResult
import app.categories.TextTranslator
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions

class OnDeviceTranslator(sourceLanguage: String) : TextTranslator {
    private val translator: Translator

    init {
        val options =
            TranslatorOptions.Builder()
                .setSourceLanguage(sourceLanguage).setTargetLanguage("en").build()
        translator = Translation.getClient(options)
    }

    override fun translate(text: String, onComplete: (String, LoadResult?) -> Unit) {
        try {
            translator.downloadModelIfNeeded().addOnSuccessListener {
                try {
                    // Translation starts only inside the download success listener, so it never
                    // runs before the model is available.
                    translator.translate(text).addOnSuccessListener { translatedText ->
                            onComplete(translatedText, null)
                        }.addOnFailureListener { onComplete(text, LoadResult.Failed) }
                } catch (_: IllegalStateException) {
                    onComplete(text, LoadResult.Failed)
                }
            }.addOnFailureListener { onComplete(text, LoadResult.LoadFailed) }
        } catch (_: IllegalStateException) {
            // Catches an IllegalStateException thrown while starting the model download.
            onComplete(text, LoadResult.Failed)
        }
    }

    /**
     * Releases the ML Kit client created in init.
     */
    override fun close() {
        translator.close()
    }
}
