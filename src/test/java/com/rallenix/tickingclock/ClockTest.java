/*
 * Robolectric tests for the clock tab and the service's per-second cues: the clock text, the tick
 * sound's sample, volume, pitch and vibration, and spoken time in several languages. The tests
 * call the service's clockRunnable, playTickSound and speakTime directly and read the results from
 * Robolectric shadows of SoundPool, the vibrator and TextToSpeech. Settings are written straight
 * into AppPreferences before the calls that must see them.
 */
package com.rallenix.tickingclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Calendar;

import app.speech.AdManager;
import app.speech.TtsHelper;
import app.timer.support.AppPreferences;
import app.timer.support.SoundEffects;
import util.Utils;

@RunWith(RobolectricTestRunner.class)
public class ClockTest extends AppTest {

    /** Runs one clock tick and returns the clock text with the time it was taken at. */
    private String[] tick() {
        // Retries until a run starts and ends within the same second, so the expected time built
        // from before matches what the tick drew.
        while (true) {
            Calendar before = Calendar.getInstance();
            app.service.clockRunnable.run();
            Calendar after = Calendar.getInstance();
            if (before.get(Calendar.SECOND) == after.get(Calendar.SECOND)) {
                AppRun.idle(0);
                String text = ((TextView) app.activity.findViewById(R.id.textView_clock)).getText().toString();
                // The expected text is two-digit hours and minutes, a line break, then two-digit
                // seconds, for example 09:05, newline, 07.
                return new String[]{text, String.format("%02d:%02d\n%02d", before.get(Calendar.HOUR_OF_DAY),
                        before.get(Calendar.MINUTE), before.get(Calendar.SECOND))};
            }
        }
    }

    @Test
    public void clockTabShowsTheTimeEachSecondAndTicks() throws InterruptedException {
        String[] first = tick();
        assertEquals(first[1], first[0]);
        // The one-second sleep puts the next tick in a later second, so the two texts must differ.
        Thread.sleep(1000);
        String[] next = tick();
        assertEquals(next[1], next[0]);
        assertNotEquals(first[0], next[0]);
        // The first tick loads the sample, the next one plays it.
        assertTrue(shadowOf(SoundEffects.soundPool).wasResourcePlayed(R.raw.sample1));
    }

    private org.robolectric.shadows.ShadowSoundPool.Playback lastTick(int sample) {
        java.util.List<org.robolectric.shadows.ShadowSoundPool.Playback> played = shadowOf(SoundEffects.soundPool).getResourcePlaybacks(sample);
        // Takes the most recent playback of the sample, so each assertion sees the call just made.
        return played.get(played.size() - 1);
    }

    @Test
    public void tickSoundRules() {
        // Stopping the clock thread keeps background ticks from adding playbacks between the
        // direct calls.
        app.service.clockExecutor.shutdownNow();
        AppPreferences.instance.preferences.edit().putString("key_tickSample", "sample3").putInt("key_soundVolume", 40)
                .putBoolean("key_sound10sPitchUp", true).putBoolean("key_tickVibration", true).commit();
        // Clearing the cached id makes the call for 9 load the sample, so 10 is the first call
        // that plays it.
        SoundEffects.soundId = null;
        app.service.playTickSound(9);
        app.service.playTickSound(10);
        // Volume 40 gives 0.4; with pitch-up on, 10 plays at rate 1.2 and 11 at the normal 1.0.
        assertEquals(0.4f, lastTick(R.raw.sample3).leftVolume, 0.001f);
        assertEquals(1.2f, lastTick(R.raw.sample3).rate, 0.001f);
        app.service.playTickSound(11);
        assertEquals(1.0f, lastTick(R.raw.sample3).rate, 0.001f);
        android.os.Vibrator vibrator = ((android.os.VibratorManager) app.service.getSystemService(android.content.Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
        // With vibration on, 11 gives one 10 ms pulse, and 0 gives two 10 ms pulses 200 ms apart.
        assertArrayEquals(new long[]{0, 10, 0}, shadowOf(vibrator).getPattern());
        app.service.playTickSound(0);
        assertArrayEquals(new long[]{0, 10, 200, 10, 0}, shadowOf(vibrator).getPattern());

        AppPreferences.instance.preferences.edit().putBoolean("key_tickSound", false).commit();
        app.service.playTickSound(12);
        // With the tick sound off the sample still plays, but at zero volume.
        assertEquals(0f, lastTick(R.raw.sample3).leftVolume, 0.001f);

        AdManager.adsInitialized = true;
        int plays = shadowOf(SoundEffects.soundPool).getResourcePlaybacks(R.raw.sample3).size();
        app.service.playTickSound(13);
        // Once adsInitialized is set, a tick adds no playback at all.
        assertEquals(plays, shadowOf(SoundEffects.soundPool).getResourcePlaybacks(R.raw.sample3).size());
    }

    private String spoken(int minute, int second) {
        ShadowTextToSpeech tts = shadowOf(Utils.speaker.textToSpeech);
        tts.clearLastSpokenText();
        app.service.speakTime(minute, second);
        return tts.getLastSpokenText();
    }

    @Test
    public void speakTimeRules() {
        TextToSpeech engine = Utils.speaker.textToSpeech;
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(TtsHelper.initialized);
        assertEquals("30 seconds", spoken(2, 30));
        // By default 2:30 is spoken and 2:07 is not; 0:00 gives 0, and second 60 of minute 4 is
        // read as 5 minutes.
        assertEquals(null, spoken(2, 7));
        assertEquals("0", spoken(0, 0));
        assertEquals("5 minutes", spoken(4, 60));
        assertEquals("3 minutes", spoken(3, 0));
        AppPreferences.instance.preferences.edit().putString("key_speechSecondInterval", "1").commit();
        // Interval 1 speaks every second as its bare number.
        assertEquals("7", spoken(2, 7));
        AppPreferences.instance.preferences.edit().putString("key_speechLang", "ko_KR").commit();
        assertEquals("3 분", spoken(3, 0));
        assertEquals("20 초", spoken(1, 20));
        AppPreferences.instance.preferences.edit().putString("key_speechLang", "ja").commit();
        assertEquals("3 分", spoken(3, 0));
        AppPreferences.instance.preferences.edit().putBoolean("key_tickSpeech", false).commit();
        // With tick speech off, even a whole minute is not spoken.
        assertEquals(null, spoken(3, 0));
    }
}
