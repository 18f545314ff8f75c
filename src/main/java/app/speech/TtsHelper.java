/*
 * Wraps an Android TextToSpeech engine: it creates the engine with a chosen engine package, turns
 * language codes into Locale objects, and fills a voice list preference with the voices that match
 * a locale. The initialized flag is static, so all helpers share it; it changes how toLocale falls
 * back, and shutdown clears it. populateVoices and fillDefaultVoice read voices from the engine
 * that init creates, so init must come first.
 */
package app.speech;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import androidx.annotation.NonNull;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.commonmodule.widget.CustomListPreference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

public final class TtsHelper {
    public TextToSpeech textToSpeech;
    public static boolean initialized = false;

    public TextToSpeech getTextToSpeech() {
        return textToSpeech;
    }

    public void init(String engineString, String localeString, TtsCallback listener) {
        // The engine starts asynchronously; TtsInitListener gets this helper, the caller's
        // TtsCallback and localeString to handle the result, and engineString picks the engine
        // package.
        textToSpeech = new TextToSpeech(CommonApp.getInstance().getApplicationContext(), new TtsInitListener(this, listener, localeString), engineString);
    }

    public void shutdown() {
        if (textToSpeech != null) {
            // stop ends current speech before shutdown releases the engine; initialized is cleared
            // only when an engine existed.
            textToSpeech.stop();
            textToSpeech.shutdown();
            initialized = false;
        }
    }

    /**
     * Returns a {@link Locale} instance described by the given language code string.
     */
    @NonNull
    public Locale toLocale(String loc) {
        Locale locale;
        if (initialized) {
            try {
                // A non-null code goes straight into new Locale, so "en" gives language en with no
                // country. A null code takes the locale of the engine's default voice and falls
                // back to the device default when the voice or its locale is missing, or when
                // reading them throws a NullPointerException.
                if (loc != null) {
                    locale = new Locale(loc);
                } else if (textToSpeech != null && textToSpeech.getDefaultVoice() != null) {
                    Voice defaultVoice = textToSpeech.getDefaultVoice();
                    locale = defaultVoice != null
                            ? defaultVoice.getLocale()
                            : Locale.getDefault();
                    if (locale == null) {
                        locale = Locale.getDefault();
                    }
                } else {
                    locale = Locale.getDefault();
                }
            } catch (NullPointerException e) {
                Log.e("stringToLocale", Log.getStackTraceString(e));
                locale = Locale.getDefault();
            }
        } else {
            locale = Locale.getDefault();
        }
        // Runs whether or not the engine is initialized, so a code with an underscore replaces the
        // first result: "en_us" becomes language en, country US, and "en_US_POSIX" also gives en,
        // US because extra parts are ignored. Without an underscore the first result stands, so
        // before initialization "en" returns the device default.
        try {
            if (loc != null) {
                List<String> lc = StringsKt.split(loc, new char[] {'_'}, false, 0);
                if (lc.size() >= 2) {
                    locale = new Locale(lc.get(0), lc.get(1).toUpperCase(Locale.getDefault()));
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e("stringToLocale", Log.getStackTraceString(e));
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Fallback when no voice matches: adds a single "Voice 1 (name)" entry and selects it, using
     * the engine's current voice, or its default voice if the current one has no name. If neither
     * has a name, nothing is added.
     */
    public static final void fillDefaultVoice(TtsHelper helper, LinkedHashMap<String, String> result, ObjectRef<String> prefString) {
        Voice defaultVoice = helper.textToSpeech.getVoice();
        String voiceName = null;
        if (defaultVoice != null) {
            voiceName = defaultVoice.getName();
        }
        if (voiceName != null) {
            result.put("Voice 1 (" + voiceName + ")", voiceName);
            prefString.element = voiceName;
        } else {
            defaultVoice = helper.textToSpeech.getDefaultVoice();
            if (defaultVoice != null) {
                voiceName = defaultVoice.getName();
            }
            if (voiceName != null) {
                result.put("Voice 1 (" + voiceName + ")", voiceName);
                prefString.element = voiceName;
            }
        }
    }

    /**
     * Bit 4 of optionsMask forces offline to false. With offline set, only voices needing no
     * network are kept. A null voice set is fetched again without filtering, but a filter that
     * keeps nothing leaves an empty list, which leads to the default-voice entry.
     */
    public static void populateVoices(
            final TtsHelper helper, final CustomListPreference customListPreference, Locale currentLocale, boolean offline, int optionsMask) {
        Collection<Voice> set;
        if ((optionsMask & 4) != 0) {
            offline = false;
        }
        if (helper.textToSpeech != null) {
            try {
                LinkedHashMap<String, String> prefVoices = new LinkedHashMap<>();
                ObjectRef<String> prefString = new ObjectRef<>();
                if (offline) {
                    set = helper.textToSpeech.getVoices();
                    if (set != null) {
                        List<Voice> destination = new ArrayList<>();
                        Iterator<Voice> it = set.iterator();
                        while (it.hasNext()) {
                            Voice voice = it.next();
                            // keep only voices that work without a network connection
                            if (!voice.isNetworkConnectionRequired()) {
                                destination.add(voice);
                            }
                        }
                        set = destination;
                    }
                } else {
                    set = null;
                }
                if (set == null) {
                    set = helper.textToSpeech.getVoices();
                }
                if (set != null) {
                    List<Voice> voiceSelect = new ArrayList<>();
                    Iterator<Voice> it15 = set.iterator();
                    while (it15.hasNext()) {
                        Voice voice3 = it15.next();
                        // A voice matches in three tries, all ignoring case: the same full locale
                        // string (en_US against en_us), else the same language and country, else
                        // the same ISO3 language and ISO3 country, which lets a three-letter code
                        // such as eng match en. A voice for plain en does not match en_US, because
                        // its empty country differs.
                        String prefLocale = voice3.getLocale().toString();
                        String prefLocale2 = prefLocale.toLowerCase(Locale.ROOT);
                        String currentLocaleString = currentLocale.toString();
                        String currentLocale2 = currentLocaleString.toLowerCase(Locale.ROOT);
                        boolean z = Intrinsics.areEqual(prefLocale2, currentLocale2);
                        if (!z) {
                            String prefLocale3 = voice3.getLocale().getLanguage();
                            String prefLocale22 = prefLocale3.toLowerCase(Locale.ROOT);
                            String currentLocale3 = currentLocale.getLanguage();
                            String currentLocale22 = currentLocale3.toLowerCase(Locale.ROOT);
                            if (Intrinsics.areEqual(prefLocale22, currentLocale22)) {
                                String voiceCountry = voice3.getLocale().getCountry();
                                String prefLocale32 = voiceCountry.toLowerCase(Locale.ROOT);
                                String currentCountry = currentLocale.getCountry();
                                String currentLocale32 = currentCountry.toLowerCase(Locale.ROOT);
                                z = Intrinsics.areEqual(prefLocale32, currentLocale32);
                            }
                            // fall back to comparing the ISO3 codes
                            if (!z && voice3.getLocale().toString().length() >= 2 && currentLocale.toString().length() >= 2) {
                                String prefLocale4 = voice3.getLocale().getISO3Language();
                                String prefLocale5 = prefLocale4.toLowerCase(Locale.ROOT);
                                String currentLocale4 = currentLocale.getISO3Language();
                                String currentLocale5 = currentLocale4.toLowerCase(Locale.ROOT);
                                if (Intrinsics.areEqual(prefLocale5, currentLocale5)) {
                                    String voiceIso3Country = voice3.getLocale().getISO3Country();
                                    String prefLocale6 = voiceIso3Country.toLowerCase(Locale.ROOT);
                                    String currentIso3Country = currentLocale.getISO3Country();
                                    String currentLocale6 = currentIso3Country.toLowerCase(Locale.ROOT);
                                    z = Intrinsics.areEqual(prefLocale6, currentLocale6);
                                }
                            }
                        }
                        if (z) {
                            voiceSelect.add(voice3);
                        }
                    }
                    // Entries are labeled in match order, Voice 1, Voice 2 and so on. The voice
                    // equal to the preference's current value is selected and overrides any
                    // earlier pick. Failing that, a lone match is selected, or, when there are
                    // several, the first whose name contains "language", matched case-sensitively.
                    if (!voiceSelect.isEmpty()) {
                        int index = 0;
                        Iterator<Voice> it2 = voiceSelect.iterator();
                        while (it2.hasNext()) {
                            index++;
                            Voice voice4 = it2.next();
                            String prefString2 = "Voice " + index + " (" + voice4.getName() + ")";
                            prefVoices.put(prefString2, voice4.getName());
                            boolean z1 = Intrinsics.areEqual(customListPreference.getValue(), voice4.getName());
                            if (!z1) {
                                if (prefString.element != null) {
                                    continue;
                                }
                                if (voiceSelect.size() != 1) {
                                    String name = voice4.getName();
                                    if (StringsKt.indexOf(name, "language", 0, false) != -1) {
                                        prefString.element = voice4.getName();
                                    }
                                    continue;
                                }
                                voice4 = voiceSelect.get(0);
                            }
                            prefString.element = voice4.getName();
                        }
                    } else {
                        fillDefaultVoice(helper, prefVoices, prefString);
                    }
                } else {
                    fillDefaultVoice(helper, prefVoices, prefString);
                }
                // The preference changes only when there is a non-empty selection; e.g. three
                // matches where none equals the current value and none contains "language" leave
                // it untouched.
                if ((prefString.element == null || prefString.element.length() == 0 ? 1 : 0) == 0) {
                    customListPreference.setEntriesAndValues(prefVoices, prefString.element);
                }
            } catch (NullPointerException e) {
                // A NullPointerException while building the list is logged under voicesList and
                // ends the method.
                Log.e("voicesList", Log.getStackTraceString(e));
            }
        }
    }
}
