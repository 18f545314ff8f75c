/*
 * Handles the text-to-speech engine's init result. On success it marks the helper initialized,
 * then picks a locale by trying the requested language, then US English, then the first locale the
 * engine offers. It applies that locale and attaches an utterance listener. Each outcome goes to
 * the callback, and failure clears the initialized flag.
 */
package app.speech

import android.speech.tts.TextToSpeech
import android.util.Log
import java.util.Locale

class TtsInitListener(
    val manager: TtsHelper,
    val callback: TtsCallback,
    val language: String?
) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        // This is called during initialization
        if (manager.textToSpeech != null && TextToSpeech.SUCCESS == status) {
            // Set tts instance
            val tts = manager.textToSpeech!!
            TtsHelper.initialized = true
            // This fires before any language is chosen, so a caller can get it and still receive a
            // language failure afterwards.
            callback.onEngineReady()

            // Set preferred language to closest version
            // First step: try the locale for the chosen language.
            var locale = manager.toLocale(language)
            var result = tts.isLanguageAvailable(locale)

            // Second step: fall back to US English.
            if (result < 0) {
                locale = Locale.US
                result = tts.isLanguageAvailable(locale)
            }

            // Third step: select the first language the engine offers, if any.
            if (result < 0) {
                try {
                    val available = tts.availableLanguages
                    if (available != null) {
                        val locales = available.toTypedArray()
                        if (locales.isNotEmpty()) {
                            // The locales come from a set, so "first" is whichever its iteration
                            // order yields.
                            locale = locales[0]
                            result = tts.isLanguageAvailable(locale)
                        }
                    }
                } catch (e: NullPointerException) {
                    // A NullPointerException is only logged and leaves the earlier negative
                    // result, which the when below reports as missing data or not supported.
                    Log.e("init", Log.getStackTraceString(e))
                }
            }
            when (result) {
                TextToSpeech.LANG_AVAILABLE,
                TextToSpeech.LANG_COUNTRY_AVAILABLE,
                TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE -> {
                    tts.language = locale
                    val utteranceFail = tts.setOnUtteranceProgressListener(UtteranceListener(callback))
                    if (utteranceFail == TextToSpeech.SUCCESS) {
                        // Initialized correctly!
                        callback.onReady(locale)
                    } else {
                        callback.onListenerFailed()
                    }
                }
                TextToSpeech.LANG_MISSING_DATA -> callback.onLanguageUnavailable()
                TextToSpeech.LANG_NOT_SUPPORTED -> callback.onLanguageNotSupported()
                else -> callback.onLanguageNotSupported()
            }
        } else {
            TtsHelper.initialized = false
            callback.onInitFailed()
        }
    }
}
