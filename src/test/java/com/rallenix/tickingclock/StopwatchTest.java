/*
 * Robolectric tests of the stopwatch tab. setUp shuts the service's executor so nothing ticks on
 * its own. elapse fakes the passing of time: only while the stopwatch runs, it moves
 * MainService.stopwatchBaseTime back, then runs one tick of stopwatchRunnable and idles. One test
 * starts, pauses, resumes and resets, checking the time shown and how many views the tab holds.
 * The other checks a three-second pre-count before the start.
 */
package com.rallenix.tickingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.rallenix.tickingclock.service.MainService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.timer.StopwatchFragment;
import app.timer.support.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class StopwatchTest extends AppTest {
    private StopwatchFragment stopwatch;

    @Before
    public void setUp() {
        // The test runs the stopwatch's ticks itself, as if time had passed.
        app.service.executor.shutdownNow();
        stopwatch = app.openTab(2);
    }

    private String shown() {
        return stopwatch.binding.textViewStopwatch.getText().toString().replace('\n', ' ');
    }

    private void elapse(long millis) {
        // While paused the base time is left alone, so a tick shows the same time as before.
        if (MainService.isStopwatchActive) {
            MainService.stopwatchBaseTime -= millis;
        }
        app.service.stopwatchRunnable.run();
        AppRun.idle(0);
    }

    private int tabChildren() {
        ViewGroup tabs = (ViewGroup) app.activity.getBinding().tabLayoutMain.getChildAt(0);
        // Counts the views inside the third tab. The test expects 3 while the stopwatch runs and 2
        // after a reset.
        return ((ViewGroup) tabs.getChildAt(2)).getChildCount();
    }

    @Test
    public void stopwatchCountsPausesResumesAndResets() {
        assertEquals("00:00 00:00", shown());
        AppRun.press(stopwatch.binding.floatingActionButtonStopwatchStart);
        assertTrue(MainService.isStopwatchActive);
        elapse(2500);
        String paused = shown();
        // 2.5 s, and the few milliseconds the test itself takes
        assertTrue(paused, paused.startsWith("00:00 02:5"));
        assertEquals(3, tabChildren());

        AppRun.press(stopwatch.binding.floatingActionButtonStopwatchStart);
        assertFalse(MainService.isStopwatchActive);
        elapse(4000);
        // The 4 s elapsed while paused do not count, so the display is unchanged.
        assertEquals(paused, shown());

        AppRun.press(stopwatch.binding.floatingActionButtonStopwatchStart);
        elapse(1000);
        // 2.5 s before the pause plus 1 s after resuming makes 3.5 s, so the display begins 00:00
        // 03:5.
        assertTrue(shown(), shown().startsWith("00:00 03:5"));

        AppRun.press(stopwatch.binding.floatingActionButtonStopwatchStop);
        assertEquals("00:00 00:00", shown());
        assertEquals(0L, MainService.stopwatchTime);
        // Resetting clears both the stored time and the extra view in the tab.
        assertEquals(2, tabChildren());
    }

    @Test
    public void preCountRunsBeforeTheStopwatchStarts() {
        AppPreferences.instance.preferences.edit().putInt("key_preCount", 3).commit();
        stopwatch.showTime();
        AppRun.press(stopwatch.binding.floatingActionButtonStopwatchStart);
        assertEquals("3", stopwatch.binding.textViewPreCount.getText().toString());
        assertFalse(MainService.isStopwatchActive);
        // After 2 s the count reads 1 and the stopwatch is still off. It starts only after the
        // third second.
        AppRun.idle(2000);
        assertEquals("1", stopwatch.binding.textViewPreCount.getText().toString());
        assertFalse(MainService.isStopwatchActive);
        AppRun.idle(1000);
        assertTrue(MainService.isStopwatchActive);
    }
}
