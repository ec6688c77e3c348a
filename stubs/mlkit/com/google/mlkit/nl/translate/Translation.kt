// Stand-in for ML Kit's on-device translation (com.google.mlkit:translate), which Maven Central
// does not serve: only the members the app calls. No translation model can be had here, so
// downloading the model always fails and the app keeps showing the untranslated text.
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class TranslatorOptions private constructor(val sourceLanguage: String, val targetLanguage: String) {
    class Builder {
        private var sourceLanguage = ""
        private var targetLanguage = ""

        fun setSourceLanguage(language: String): Builder = apply { sourceLanguage = language }

        fun setTargetLanguage(language: String): Builder = apply { targetLanguage = language }

        fun build(): TranslatorOptions = TranslatorOptions(sourceLanguage, targetLanguage)
    }
}

interface Translator : AutoCloseable {
    fun downloadModelIfNeeded(): Task<Void>

    fun translate(text: String): Task<String>

    override fun close()
}

object Translation {
    fun getClient(options: TranslatorOptions): Translator = object : Translator {
        private fun unavailable() = IllegalStateException(
            "No translation model for ${options.sourceLanguage} to ${options.targetLanguage} in this build"
        )

        override fun downloadModelIfNeeded(): Task<Void> = Tasks.forException(unavailable())

        // Always fails here; ML Kit translates once the model is downloaded.
        override fun translate(text: String): Task<String> = Tasks.forException(unavailable())

        override fun close() {}
    }
}
