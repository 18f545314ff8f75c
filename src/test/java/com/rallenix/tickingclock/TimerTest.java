/*
 * Robolectric tests of the timer tab and its alarm. setUp shuts the service's executor, and elapse
 * moves MainService.baseTime back and then runs one tick of timerRunnable, so time passes only
 * when a test says so. The tests cover presets, custom entry and its input filters, and counting
 * down with pause, resume and stop. They also cover the pre-count, the alarm the timer starts at
 * zero with the notification that reopens the tab, and which sound TimerAlarmService rings. Sounds
 * is a content provider that answers every query with one Bell row.
 */
package com.rallenix.tickingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;

import com.rallenix.tickingclock.service.MainService;
import com.rallenix.tickingclock.service.TimerAlarmService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.timer.TimerFragment;
import app.timer.support.AppPreferences;
import app.timer.support.SoundEffects;

@RunWith(RobolectricTestRunner.class)
public class TimerTest extends AppTest {
    /** The phone's sound library, with one alarm sound. */
    public static final class Sounds extends android.content.ContentProvider {
        /**
         * URI of the only sound the provider offers. The alarm test also gives it media info so
         * the player can prepare it.
         */
        static final android.net.Uri BELL = android.net.Uri.parse("content://media/internal/audio/media/7");

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] arguments, String order) {
            // Every query gets the same single row, whatever the uri, columns or selection. Id 7
            // with the base uri column matches BELL.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id", "title", "uri", "title_key"});
            cursor.addRow(new Object[]{7, "Bell", "content://media/internal/audio/media", "bell"});
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Writes are not supported: inserts return null, and delete and update report no rows.
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] arguments) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] arguments) {
            return 0;
        }
    }

    private TimerFragment timer;

    @Before
    public void setUp() {
        // The test runs the timer's ticks itself, as if time had passed.
        app.service.executor.shutdownNow();
        timer = app.openTab(1);
    }

    private String shown() {
        return timer.binding.textViewTimer.getText().toString().replace('\n', ' ');
    }

    /** Moves the timer's start back by millis, then runs one tick. */
    private void elapse(long millis) {
        MainService.baseTime -= millis;
        app.service.timerRunnable.run();
        AppRun.idle(0);
    }

    @Test
    public void presetSetsTheLength() {
        timer.binding.button1m.performClick();
        // One minute shows as 00:01 00 and is stored as 60,000 ms.
        assertEquals("00:01 00", shown());
        assertEquals(60000L, AppPreferences.instance.getTimerLength());
    }

    @Test
    public void customEntrySetsTheLengthAndAnEmptyFieldKeepsIt() {
        timer.binding.buttonCm.performClick();
        // The custom button opens the entry fields, prefilled with 00 hours and 10 minutes.
        assertEquals(View.VISIBLE, timer.binding.LinearLayoutEditTime.getVisibility());
        assertEquals("00", timer.binding.editTextHour.getText().toString());
        assertEquals("10", timer.binding.editTextMinute.getText().toString());
        timer.binding.editTextHour.setText("0");
        timer.binding.editTextMinute.setText("0");
        timer.binding.editTextSecond.setText("5");
        // The stop button applies the entry: 0 h, 0 min and 5 s give 5,000 ms.
        AppRun.press(timer.binding.floatingActionButtonTimerStop);
        assertEquals(5000L, AppPreferences.instance.getTimerLength());
        assertEquals("00:00 05", shown());

        timer.binding.buttonCm.performClick();
        timer.binding.editTextSecond.setText("");
        AppRun.press(timer.binding.floatingActionButtonTimerStop);
        // With the seconds field empty, applying leaves the length at 5,000 ms and still closes
        // the entry fields.
        assertEquals(5000L, AppPreferences.instance.getTimerLength());
        assertEquals(View.GONE, timer.binding.LinearLayoutEditTime.getVisibility());
    }

    @Test
    public void rangeFilterAcceptsOnlyNumbersWithinItsRange() {
        timer.binding.buttonCm.performClick();
        android.widget.EditText minute = timer.binding.editTextMinute;
        minute.setText("");
        minute.append("5");
        minute.append("9");
        // Digits typed one at a time build 59, which is within the minute range.
        assertEquals("59", minute.getText().toString());
        minute.setText("6");
        minute.append("0");
        // Appending 0 to 6 would make 60, past the minute range, so the field keeps 6. A letter is
        // refused the same way.
        assertEquals("6", minute.getText().toString());
        minute.append("x");
        assertEquals("6", minute.getText().toString());
        android.widget.EditText hour = timer.binding.editTextHour;
        hour.setText("9");
        hour.append("9");
        assertEquals("99", hour.getText().toString());
        hour.append("0");
        // Hours accept 99 but refuse a third digit, which would make 990.
        assertEquals("99", hour.getText().toString());
    }

    @Test
    public void timerCountsDownPausesResumesAndStopResets() {
        timer.binding.button1m.performClick();
        AppRun.press(timer.binding.floatingActionButtonTimerStart);
        assertTrue(MainService.isRunning);
        elapse(2500);
        // 60 s minus 2.5 s leaves 57.5 s, which the display shows as 58.
        assertEquals("00:00 58", shown());

        AppRun.press(timer.binding.floatingActionButtonTimerStart);
        assertFalse(MainService.isRunning);
        // A tick while paused changes nothing shown.
        app.service.timerRunnable.run();
        AppRun.idle(0);
        assertEquals("00:00 58", shown());

        AppRun.press(timer.binding.floatingActionButtonTimerStart);
        assertTrue(MainService.isRunning);
        elapse(1000);
        // One more second after resuming leaves 56.5 s, shown as 57.
        assertEquals("00:00 57", shown());
        // Each whole second ticks: the first loads the sample, the next plays it.
        assertTrue(shadowOf(SoundEffects.soundPool).wasResourcePlayed(R.raw.sample1));

        AppRun.press(timer.binding.floatingActionButtonTimerStop);
        assertFalse(MainService.isRunning);
        // Stop returns the display to the full length, not to zero.
        assertEquals("00:01 00", shown());

        // Clicking the time starts it too; in touch mode, touching it does.
        timer.binding.textViewTimer.performClick();
        assertTrue(MainService.isRunning);
        AppRun.press(timer.binding.floatingActionButtonTimerStop);
        AppPreferences.instance.preferences.edit().putBoolean("key_touchMode", true).commit();
        timer.onStart();
        AppRun.press(timer.binding.textViewTimer);
        assertTrue(MainService.isRunning);
    }

    @Test
    public void preCountCountsBeforeTheTimerStarts() {
        AppPreferences.instance.preferences.edit().putInt("key_preCount", 3).commit();
        timer.binding.button1m.performClick();
        // With a pre-count set, its view shows as soon as a length is chosen.
        assertEquals(View.VISIBLE, timer.binding.textViewPreCount.getVisibility());
        AppRun.press(timer.binding.floatingActionButtonTimerStart);
        assertEquals("3", timer.binding.textViewPreCount.getText().toString());
        assertFalse(MainService.isRunning);
        // Each second of idling lowers the count by one. The timer starts only after the third
        // second.
        AppRun.idle(1000);
        assertEquals("2", timer.binding.textViewPreCount.getText().toString());
        AppRun.idle(1000);
        assertEquals("1", timer.binding.textViewPreCount.getText().toString());
        assertFalse(MainService.isRunning);
        AppRun.idle(1000);
        assertTrue(MainService.isRunning);
    }

    @Test
    public void zeroStartsTheAlarmWhichOpensTheTimerTab() {
        timer.binding.button1m.performClick();
        AppRun.press(timer.binding.floatingActionButtonTimerStart);
        // 59.5 s leave 0.5 s, still shown as 01.
        elapse(59500);
        assertEquals("00:00 01", shown());
        elapse(600);
        // 0.6 s more goes 0.1 s past zero, shown as -00:00 00: the timer keeps counting below
        // zero.
        assertEquals("-00:00 00", shown());
        Intent alarm = null;
        // Reaching zero must have started TimerAlarmService. The last such intent is kept.
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(TimerAlarmService.class.getName())) {
                alarm = started;
            }
        }
        assertNotNull(alarm);

        // Creating the alarm service from that intent turns isAlarmOn on.
        TimerAlarmService service = Robolectric.buildService(TimerAlarmService.class, alarm).create().get();
        assertTrue(MainService.isAlarmOn);
        Notification notification = shadowOf(app.service).getLastForegroundNotification();
        // The intent behind the notification's full-screen action carries ACTION_TIMER_ALARM_ON.
        Intent open = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals("ACTION_TIMER_ALARM_ON", open.getAction());
        // The user is moved to tab 0, and the alarm intent must bring back the timer tab at
        // position 1.
        app.openTab(0);
        app.controller.newIntent(open);
        AppRun.idle(0);
        assertEquals(1, app.activity.getBinding().tabLayoutMain.getSelectedTabPosition());
        elapse(3000);
        assertTrue(shown().startsWith("-"));
        // Stop while ringing stops the alarm service. Its onDestroy is then called by hand, which
        // clears isAlarmOn.
        AppRun.press(timer.binding.floatingActionButtonTimerStop);
        assertEquals(TimerAlarmService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.onDestroy();
        assertFalse(MainService.isAlarmOn);
    }

    /**
     * A null sound leaves the stored preference as it is. Any other value, the empty string
     * included, is stored before the service is created.
     */
    private TimerAlarmService ring(String sound) {
        if (sound != null) {
            AppPreferences.instance.preferences.edit().putString("key_timerAlarmRing", sound).commit();
        }
        return Robolectric.buildService(TimerAlarmService.class).create().get();
    }

    @Test
    public void alarmRingsTheChosenSoundOrTheDefaultOrNothingAndStops() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Registers Sounds under the media authority so that ringtone lookups reach it.
        Robolectric.setupContentProvider(Sounds.class, "media");
        ((android.media.AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE))
                .setStreamVolume(android.media.AudioManager.STREAM_ALARM, 5, 0);
        // The Bell URI and the default alarm URI both get media info so the player can prepare
        // either one. The alarm stream volume is set to 5 first.
        org.robolectric.shadows.ShadowMediaPlayer.MediaInfo sound = new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(context, Sounds.BELL), sound);
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(context,
                android.provider.Settings.System.DEFAULT_ALARM_ALERT_URI), sound);

        TimerAlarmService chosen = ring(Sounds.BELL.toString());
        assertTrue(chosen.getRingtone().isPlaying());
        // After three minutes (180,000 ms) of idling, the service has stopped itself.
        AppRun.idle(180000);
        assertTrue(shadowOf(chosen).isStoppedBySelf());
        chosen.onDestroy();
        assertFalse(chosen.getRingtone().isPlaying());

        AppPreferences.instance.preferences.edit().remove("key_timerAlarmRing").commit();
        // With no stored ring, the default alarm sound plays.
        TimerAlarmService fallback = ring(null);
        assertTrue(fallback.getRingtone().isPlaying());
        fallback.onDestroy();

        TimerAlarmService silent = ring("");
        // An empty stored ring gives either no ringtone or one that is not playing.
        assertFalse(silent.getRingtone() != null && silent.getRingtone().isPlaying());
        silent.onDestroy();
    }
}
