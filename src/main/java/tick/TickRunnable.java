package tick;

import android.content.Intent;

import com.rallenix.tickingclock.activity.MainActivity;
import com.rallenix.tickingclock.service.MainService;
import com.rallenix.tickingclock.service.TimerAlarmService;

import java.util.ArrayList;
import java.util.Arrays;

import util.Utils;
import util.ValueHolder;

/**
 * The timer's tick, run every 100 ms while the timer is on: remaining time is length less the time
 * since baseTime, broadcast as {h, m, s, ms}. Each whole second plays the tick and speaks while the
 * timer tab is shown; the first whole second at zero starts the alarm, and the count goes on below
 * zero.
 */
public final class TickRunnable implements Runnable {
    public final long length;
    public final MainService service;
    /** The last whole second counted. */
    public final ValueHolder lastSecond;

    public TickRunnable(long length, MainService service, ValueHolder lastSecond) {
        this.length = length;
        this.service = service;
        this.lastSecond = lastSecond;
    }

    @Override
    public void run() {
        if (service.timerRunnable != this) {
            // A newer timer run took over; throwing ends this one's schedule.
            throw new IllegalStateException("replaced");
        }
        if (!MainService.isRunning) {
            return;
        }
        // For example, length 60 000 with 61 500 ms since baseTime gives -1 500.
        MainService.remainingTime = length - (System.currentTimeMillis() - MainService.baseTime);
        Integer[] time = Utils.splitTime(MainService.remainingTime);
        service.sendTimeBroadcast(new ArrayList<>(Arrays.asList(time)));
        // floorDiv rounds down, so -1 500 is second -2. Plain division would give -1 and make
        // second 0 last two seconds.
        long second = Math.floorDiv(MainService.remainingTime, 1000L);
        if (second != lastSecond.value) {
            // Only a step into zero from above starts the alarm, so a run that begins at or below
            // zero never does.
            boolean reachedZero = second == 0 && lastSecond.value > 0;
            lastSecond.value = second;
            if (MainActivity.selectedTab == 1 && !service.isInCall()) {
                // abs keeps the sound and speech values non-negative once the count goes below
                // zero.
                service.playTickSound(Math.abs(time[2]));
                service.speakTime(Math.abs(time[1]), Math.abs(time[2]));
            }
            if (reachedZero) {
                service.startService(new Intent(service, TimerAlarmService.class));
            }
        }
    }
}
