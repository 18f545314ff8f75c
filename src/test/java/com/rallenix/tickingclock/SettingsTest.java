/*
 * Robolectric tests of the settings screen. setUp registers an activity that answers the ringtone
 * picker intent and stores a speech engine and language. It then opens settings through the main
 * screen's menu and keeps the resulting AlarmSettingsFragment. tearDown pauses and stops that
 * activity. Each test sets or clicks a preference, then checks the result: the stored value, the
 * summary shown, night mode, the speech engine, or the dialog, toast or activity that follows.
 */
package com.rallenix.tickingclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.rallenix.commonmodule.base.CommonApp;
import com.rallenix.commonmodule.widget.CustomListPreference;
import com.rallenix.tickingclock.activity.PreferenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;

import app.timer.AlarmSettingsFragment;
import app.timer.support.AppPreferences;
import service.ServiceHolder;
import util.Utils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
    /**
     * Every key the settings fragment must offer. settingsShowEveryPreference looks each one up
     * with findPreference.
     */
    private static final String[] KEYS = {"key_theme", "key_timeDisplayColor", "key_timeDisplaySize", "key_touchMode",
            "key_keepScreen", "key_tickSound", "key_tickSample", "key_soundVolume", "key_sound10sPitchUp",
            "key_tickVibration", "key_vibrationLength", "key_preCount", "key_timerAlarmRing", "key_tickSpeech",
            "key_speechSecondInterval", "key_speechEngine", "key_speechLang", "key_speechVoice", "key_speechRate",
            "key_speechPitch", "key_speechLatency", "key_installTtsData", "key_gTtsInstall", "key_sTtsInstall",
            "key_removeAds", "key_feedback", "key_review", "key_share", "key_otherApps", "key_privacyPolicy",
            "key_resetApp", "key_appVersion"};
    /**
     * tearDown pauses and stops whatever this field holds. A test that builds a new settings
     * activity stores it here so that activity is the one stopped.
     */
    private org.robolectric.android.controller.ActivityController<PreferenceActivity> controller;
    private PreferenceActivity settings;
    private AlarmSettingsFragment fragment;

    @Before
    public void setUp() {
        // The phone's ringtone picker
        android.content.ComponentName picker = new android.content.ComponentName("android", "RingtonePicker");
        // Registering the activity and its filter lets the package manager resolve
        // ACTION_RINGTONE_PICKER with the default category, which implicit activity starts
        // require.
        shadowOf(app.activity.getPackageManager()).addActivityIfNotPresent(picker);
        android.content.IntentFilter pick = new android.content.IntentFilter(RingtoneManager.ACTION_RINGTONE_PICKER);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.activity.getPackageManager()).addIntentFilterForActivity(picker, pick);
        // A speech engine and language chosen before, as on a phone that has used the app.
        AppPreferences.instance.preferences.edit().putString("key_speechEngine", "engine")
                .putString("key_speechLang", "en_US").commit();
        // Settings are reached the way a user reaches them: the menu button, then the preference
        // item. The intent this sends is captured and used to build PreferenceActivity.
        app.activity.getBinding().floatingActionButtonMenu.performClick();
        app.activity.getSettingsMenu().getMenu().performIdentifierAction(R.id.menu_preference, 0);
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        controller = Robolectric.buildActivity(PreferenceActivity.class, intent).setup();
        settings = controller.get();
        // Idling lets the fragment attach before it is looked up.
        AppRun.idle(0);
        fragment = (AlarmSettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_preference);
    }

    @After
    public void tearDown() {
        // Stopping unregisters the settings' listener from the preferences that outlive the test.
        controller.pause().stop();
    }

    @Test
    public void settingsShowEveryPreference() {
        for (String key : KEYS) {
            // The key doubles as the failure message, so a missing preference names itself.
            assertNotNull(key, fragment.findPreference(key));
        }
        assertEquals("1.0", fragment.findPreference("key_appVersion").getSummary().toString());
    }

    @Test
    public void themeSwitchesNightModeAndTimeColourFollowsIt() {
        ((ListPreference) fragment.findPreference("key_theme")).setValue("white");
        // white maps to MODE_NIGHT_NO and black to MODE_NIGHT_YES. setValue alone, with no click,
        // is enough to apply the theme.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        ((ListPreference) fragment.findPreference("key_theme")).setValue("black");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void pickedRingtoneIsStoredAndShown() {
        Preference ring = fragment.findPreference("key_timerAlarmRing");
        fragment.onPreferenceTreeClick(ring);
        // The click starts the picker for a result. The test answers as the picker would, with
        // RESULT_OK and the picked URI.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.getAction());
        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(picked.toString(), AppPreferences.instance.getTimerAlarmRing());
        assertEquals(picked.toString(), ring.getSummary().toString());

        fragment.onPreferenceTreeClick(ring);
        // A result that carries no picked URI stores an empty ring, and the summary then shows the
        // silent text.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("", AppPreferences.instance.getTimerAlarmRing());
        assertEquals(AppRun.text(R.string.summary_silent), ring.getSummary().toString());
    }

    @Test
    public void voiceListFillsFromTheEngineForTheLanguage() {
        // The engine reports US English as available and offers three voices. Only the two US ones
        // should reach the list.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addVoice(new Voice("en-us-one", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, null));
        ShadowTextToSpeech.addVoice(new Voice("fr-fr-one", Locale.FRANCE, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, null));
        // A voice that needs the network is offered too: the list is not limited to offline ones.
        ShadowTextToSpeech.addVoice(new Voice("en-us-two", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, true, null));
        CustomListPreference voices = fragment.findPreference("key_speechVoice");
        voices.setValue("en-us-one");
        // Reporting the engine ready by hand and then idling 500 ms gives the voice list time to
        // fill from it.
        shadowOf(Utils.speaker.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppRun.idle(500);
        assertEquals(new HashSet<CharSequence>(Arrays.asList("en-us-one", "en-us-two")),
                new HashSet<>(Arrays.asList(voices.getEntryValues())));
        // The value set before the list filled survives, because it is among the new entry values.
        assertEquals("en-us-one", voices.getValue());
    }

    @Test
    public void resetAppClearsTheSettings() {
        // Without a service, the restart leaves the test process alive.
        ServiceHolder.mainService = null;
        // A stored value that must be gone after the reset.
        AppPreferences.instance.preferences.edit().putBoolean("key_keepScreen", true).commit();
        fragment.onPreferenceTreeClick(fragment.findPreference("key_resetApp"));
        // The reset asks for confirmation in the AlertDialog that CommonApp holds. The positive
        // button confirms.
        AlertDialog dialog = (AlertDialog) CommonApp.getInstance().alertDialog;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two seconds of idling let the reset clear the preferences and finish the settings
        // activity.
        AppRun.idle(2000);
        assertFalse(AppPreferences.instance.preferences.contains("key_keepScreen"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void actionWithNoAppToOpenItSaysSo() {
        // checkActivities(true) makes starting an activity that no app can handle throw. The app
        // answers with its no-activity toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        fragment.onPreferenceTreeClick(fragment.findPreference("key_privacyPolicy"));
        TextView message = CommonApp.getInstance().dialog.findViewById(R.id.toast_msg);
        assertEquals(AppRun.text(R.string.toast_noActivity), message.getText().toString());
    }

    @Test
    public void tickSampleSpeechSwitchAndTimeColourFollowTheirSettings() {
        // Stopping the clock executor keeps scheduled ticks from loading a sound between the
        // checks.
        app.service.clockExecutor.shutdownNow();
        app.service.playTickSound(1);
        assertNotNull(app.tickSoundId());
        ((ListPreference) fragment.findPreference("key_tickSample")).setValue("sample2");
        // Changing the tick sample drops the loaded sound id.
        assertEquals(null, app.tickSoundId());

        shadowOf(Utils.speaker.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TextToSpeech engine = Utils.speaker.textToSpeech;
        ((androidx.preference.SwitchPreference) fragment.findPreference("key_tickSpeech")).setChecked(false);
        // Turning speech off shuts the engine down. Turning it on again builds a new TextToSpeech
        // rather than reusing the old one.
        assertTrue(shadowOf(engine).isShutdown());
        ((androidx.preference.SwitchPreference) fragment.findPreference("key_tickSpeech")).setChecked(true);
        assertTrue(Utils.speaker.textToSpeech != engine);

        assertTrue(fragment.findPreference("key_timeDisplayColor").isEnabled());
        // The white theme is stored while no settings activity is running, and a new one is then
        // built. On that screen the time colour preference is disabled.
        controller.pause().stop();
        AppPreferences.instance.preferences.edit().putString("key_theme", "white").commit();
        controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
        AppRun.idle(0);
        AlarmSettingsFragment white = (AlarmSettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_preference);
        assertFalse(white.findPreference("key_timeDisplayColor").isEnabled());
    }

    @Test
    public void installLinkOpensTheStore() {
        // The install link starts an activity whose data is the store page of the speech engine
        // package.
        fragment.onPreferenceTreeClick(fragment.findPreference("key_gTtsInstall"));
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.tts",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void customListPreferenceEntries() {
        CustomListPreference list = fragment.findPreference("key_speechLang");
        // An empty map hides the list.
        list.setEntriesAndValues(new LinkedHashMap<>(), "x");
        assertFalse(list.isVisible());
        LinkedHashMap<String, String> entries = new LinkedHashMap<>();
        entries.put("English", "en_US");
        entries.put("French", "fr_FR");
        list.setEntriesAndValues(entries, "fr_FR");
        assertTrue(list.isVisible());
        // Map keys become the shown entries, in insertion order, and map values become the stored
        // values.
        assertArrayEquals(new CharSequence[]{"English", "French"}, list.getEntries());
        assertEquals("fr_FR", list.getValue());
        list.setEntriesAndValues(entries, "de_DE");
        // A value that is not among the entries is not applied, so the earlier fr_FR stays.
        assertEquals("fr_FR", list.getValue());
    }
}
