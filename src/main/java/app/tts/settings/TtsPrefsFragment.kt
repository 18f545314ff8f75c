/*
 * Lets the user choose a text-to-speech engine, language and voice, and opens store pages or the
 * system installer for speech data. On view creation, and again after an engine change,
 * updateSelection passes the stored engine and language to ttsHelper with this fragment as the
 * callback. onEngineReady fills the engine list, onReady fills the language list and then
 * schedules the voice list. suppressChanges is shared by onViewCreated and
 * onSharedPreferenceChanged: it stays set while no engine or language is stored, so automatic
 * writes during setup do not re-run initialisation.
 */
package app.tts.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import androidx.preference.Preference
import app.speech.TtsCallback
import app.speech.TtsHelper
import app.speech.UiHandlers
import app.util.ToastHelper
import internal.IntentChecks
import com.rallenix.commonmodule.base.CommonApp
import com.rallenix.commonmodule.widget.CustomListPreference
import com.rallenix.tickingclock.R
import java.util.Locale

@Suppress("TooManyFunctions")
abstract class TtsPrefsFragment : SettingsPreferenceFragment(), TtsCallback {

    /**
     * Every engine query and every init call in this class goes through this helper.
     */
    abstract val ttsHelper: TtsHelper  // each subclass overrides with its own provider

    val prefs = PrefHolder()
    /**
     * Set in onViewCreated when the engine or language is unset, and cleared in
     * onSharedPreferenceChanged once one of them gets stored. While it is set, change events are
     * ignored.
     */
    var suppressChanges = false

    /**
     * The lookups are lazy, so they run on first access, after the preference screen exists. Each
     * is null when its key is not on the screen, hence the safe calls at every use.
     */
    inner class PrefHolder {

        val enginePref by lazy {
            findPreference<CustomListPreference>("key_speechEngine")
        }
        val langPref by lazy {
            findPreference<CustomListPreference>("key_speechLang")
        }
        val voicePref by lazy {
            findPreference<CustomListPreference>("key_speechVoice")
        }
        val samsungInstallPref by lazy {
            findPreference<Preference>("key_sTtsInstall")
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        return when (preference.key) {
            "key_sTtsInstall" -> {
                settingsActivity.openUrl("https://galaxystore.samsung.com/detail/com.samsung.SMT")
                true
            }
            "key_gTtsInstall" -> {
                settingsActivity.openUrl("https://play.google.com/store/apps/details?id=com.google.android.tts")
                true
            }
            "key_installTtsData" -> {
                // Kept only for the toasts; the activity itself is started from the application
                // context.
                val a = settingsActivity
                val i =
                    Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)

                // When nothing can handle the install action, the same failure toast is shown as
                // when the start throws.
                if (IntentChecks.isResolvable(i)) {
                    try {
                        // The application context is not an activity, so it needs the new-task
                        // flag to start one.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        CommonApp.instance.applicationContext.startActivity(i)
                    } catch (e: ActivityNotFoundException) {
                        ToastHelper.show(a, R.string.toast_ttsFailedInit, 4)
                        Log.e(
                            "startActivityNewTask",
                            Log.getStackTraceString(e)
                        )
                    }
                } else {
                    ToastHelper.show(a, R.string.toast_ttsFailedInit, 4)
                }
                true
            }
            else -> {
                super.onPreferenceTreeClick(preference)
            }
        }
    }


    override fun onEngineReady() {

        // Entries map an engine label to its package name in the engines' order. Two engines with
        // the same label keep only the later name. The current selection is the stored value, or
        // the default engine when nothing is stored.
        prefs.enginePref?.apply {
            val engines = ttsHelper.getTextToSpeech()?.engines
            val entries = LinkedHashMap<String, String>().apply {
                engines?.forEach { put(it.label, it.name) }
            }
            val selected = value ?: ttsHelper.getTextToSpeech()?.defaultEngine
            setEntriesAndValues(entries, selected)
        }
    }

    /**
     * Builds a display-name to locale-string map of the languages the engine supports and picks
     * the entry matching currentLocale. It then schedules the voice list.
     */
    override fun onReady(currentLocale: Locale) {
        prefs.langPref?.apply {
            if (ttsHelper.getTextToSpeech() != null && TtsHelper.initialized) {
                val cLocale = LinkedHashMap<String, String>()
                val langPref = value
                var newLang = langPref
                try {
                    // When the engine reports no language set, every locale the JVM knows is
                    // probed instead.
                    val arrLocale = (ttsHelper.getTextToSpeech()
                        ?: throw UninitializedPropertyAccessException("lateinit property textToSpeech has not been initialized"))
                        .availableLanguages
                        ?.toTypedArray()
                        ?: Locale.getAvailableLocales()

                    for (locale in arrLocale) {
                        try {
                            // Only locales supported at country level or finer are listed;
                            // language-only support is skipped.
                            if ((ttsHelper.getTextToSpeech()
                                    ?: throw UninitializedPropertyAccessException("lateinit property textToSpeech has not been initialized"))
                                    .isLanguageAvailable(locale) >= TextToSpeech.LANG_COUNTRY_AVAILABLE
                            ) {
                                cLocale[locale.getDisplayName()] = locale.toString()
                                // An exact match always overwrites newLang, even a stored choice,
                                // and the last exact match wins. Example: with currentLocale en_US
                                // and nothing stored, en_GB first sets newLang by the looser rule
                                // below, then en_US replaces it.
                                if ((locale.toString().lowercase(Locale.ROOT)
                                        == currentLocale.toString().lowercase(Locale.ROOT))
                                    || (locale.language.lowercase(Locale.ROOT)
                                        == currentLocale.language.lowercase(Locale.ROOT)
                                        && locale.country.lowercase(Locale.ROOT)
                                        == currentLocale.country.lowercase(Locale.ROOT))
                                    || (locale.toString().length >= 2 && currentLocale.toString().length >= 2
                                        && locale.isO3Language.lowercase(Locale.ROOT)
                                        == currentLocale.isO3Language.lowercase(Locale.ROOT)
                                        && locale.isO3Country.lowercase(Locale.ROOT)
                                        == currentLocale.isO3Country.lowercase(Locale.ROOT))
                                ) {
                                    newLang = locale.toString()
                                } else {
                                    // Looser match, only while no language has been picked yet
                                    if (newLang == null || newLang.isEmpty()) {
                                        if ((locale.toString().lowercase(Locale.ROOT)
                                                != currentLocale.toString().lowercase(Locale.ROOT))
                                            && ((locale.language.lowercase(Locale.ROOT)
                                                == currentLocale.language.lowercase(Locale.ROOT))
                                                || (locale.toString().length >= 2 && currentLocale.toString().length >= 2
                                                    && (locale.isO3Language.lowercase(Locale.ROOT)
                                                    == currentLocale.isO3Language.lowercase(Locale.ROOT))))
                                        ) {
                                            newLang = locale.toString()
                                        }
                                    }
                                }
                            }
                        } catch (e: IllegalArgumentException) {
                            Log.e("isLanguageAvailable", Log.getStackTraceString(e))
                        }
                    }
                } catch (nex: NullPointerException) {
                    Log.e("localesList", Log.getStackTraceString(nex))
                }

                val engines = (ttsHelper.getTextToSpeech()
                    ?: throw UninitializedPropertyAccessException("lateinit property textToSpeech has not been initialized"))
                    .engines
                // If the engine with this package name is installed, one extra locale is added.
                // Its check accepts plain language support (>= 0), unlike the country-level filter
                // above.
                if (engines.firstOrNull { it.name == "com.google.android.tts" } != null) {
                    val locale = Locale("ar")

                    if ((ttsHelper.getTextToSpeech()
                            ?: throw UninitializedPropertyAccessException("lateinit property textToSpeech has not been initialized"))
                            .isLanguageAvailable(locale) >= 0
                    ) {
                        cLocale[locale.getDisplayName()] = locale.toString()
                    }
                }

                // An empty map hides the preference rather than showing a list with no entries. A
                // null choice falls back to the device default locale string.
                if (cLocale.size != 0) {
                    setEntriesAndValues(
                        cLocale,
                        newLang ?: Locale.getDefault().toString()
                    )
                    isVisible = true
                } else {
                    isVisible = false
                }
            }
        }

        // The voice list is filled half a second later for the current locale.
        UiHandlers.PostDelayed.post(settingsActivity, {
            val ttsVoicePref = prefs.voicePref
            if (ttsVoicePref != null) {
                TtsHelper.populateVoices(ttsHelper, ttsVoicePref, currentLocale, false, 0)
            }
        }, 500)
    }

    override fun onLanguageNotSupported() {
        // A missing preference or a null value both count as empty.
        val langValueIsEmpty = prefs.langPref
            ?.value
            ?.isNullOrEmpty()
            ?: true

        // Either an empty language or an empty voice disables both lists.
        if (langValueIsEmpty || prefs.voicePref?.value.isNullOrEmpty()) {
            prefs.langPref?.isEnabled = false
            prefs.voicePref?.isEnabled = false
            ToastHelper.show(
                settingsActivity,
                R.string.toast_ttsLangMissingData,
                3
            )
        }
    }

    /**
     * While suppressing, the whole switch is skipped, including the call to super.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, changedKey: String?) {
        if (!suppressChanges) {
            when (changedKey) {
                this.prefs.enginePref?.key -> {
                    // The old language may not exist in the new engine, so it is cleared before
                    // re-initialising.
                    this.prefs.langPref?.setValue(null)
                    updateSelection()
                }
                this.prefs.langPref?.key -> {
                    // The voice list is rebuilt after 500 ms. It reads the language value at run
                    // time, so it uses the newly stored value.
                    UiHandlers.PostDelayed.post(settingsActivity, {
                        val ttsVoicePref = this.prefs.voicePref
                        if (ttsVoicePref != null) {
                            TtsHelper.populateVoices(ttsHelper, ttsVoicePref, ttsHelper.toLocale(this.prefs.langPref?.value), false, 0)
                        }
                    }, 500)
                }
                else -> {
                    super.onSharedPreferenceChanged(sharedPreferences, changedKey)
                }
            }
        }
        // Stop suppressing once an engine or a language has been stored
        if (suppressChanges && this.prefs.enginePref?.value != null) {
            suppressChanges = false
            return
        }
        // Outside suppression this check and the assignment below change nothing, because the flag
        // is already false.
        if (this.prefs.langPref?.value == null) {
            return
        }
        suppressChanges = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Suppression starts when either the engine or the language is still unset.
        if (this.prefs.enginePref?.value == null) {
            suppressChanges = true
        } else {
            if (this.prefs.langPref?.value == null) {
                suppressChanges = true
            }
        }

        updateSelection()

        val manufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)

        // The Samsung TTS install entry is only enabled on Samsung devices
        if (manufacturer.indexOf("samsung") != -1) {
            prefs.samsungInstallPref?.isEnabled = true
        }
    }

    /**
     * Null values are passed through as they are, so the helper decides the fallback engine and
     * language.
     */
    fun updateSelection() {
        ttsHelper.init(prefs.enginePref?.value, prefs.langPref?.value, this)
    }

    override fun onUtteranceStart(utteranceId: String) {
    }

    override fun onInitFailed() {
        ToastHelper.show(settingsActivity, R.string.toast_ttsFailedInit, 4)
    }

    override fun onListenerFailed() {
        ToastHelper.show(settingsActivity, R.string.toast_ttsFailedInit, 4)
    }

    override fun onLanguageUnavailable() {
        ToastHelper.show(
            settingsActivity,
            R.string.toast_ttsLangMissingData,
            3)
    }

    override fun onUtteranceDone(utteranceId: String) {
    }

    override fun onUtteranceError(errorMessage: String, errorCode: Int) {
        // The helper is shut down before the toast, so further speech needs a new updateSelection
        // call.
        ttsHelper.shutdown()

        ToastHelper.show(settingsActivity, R.string.toast_ttsLangMissingData, 3)
    }
}
